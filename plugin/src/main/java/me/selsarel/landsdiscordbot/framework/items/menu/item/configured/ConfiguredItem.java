/*
 * Builds a template ItemStack once in the constructor from a material string, then hands out
 * customised copies of it. Strings under 30 characters are matched to a Material, while longer
 * ones become heads through createHead or fromTexture; an unmatched or air material disables the
 * item and leaves stone. applyItemMeta adds glow, enchantments, custom model data and item flags,
 * both at construction and when an inherited stack is passed in later. createItemStack clones the
 * template or the caller's stack and fills the name and lore from placeholders, and
 * replaceLoreWithList expands one placeholder into several lore lines.
 */
package me.selsarel.landsdiscordbot.framework.items.menu.item.configured;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.item.ItemStackUtil;
import me.selsarel.landsdiscordbot.gui.action.EnchantmentLevel;
import me.selsarel.landsdiscordbot.framework.items.menu.item.BaseItem;
import me.selsarel.landsdiscordbot.gui.item.ItemType;
import me.selsarel.landsdiscordbot.framework.items.menu.language.Translations;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.framework.util.MaterialUtil;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConfiguredItem extends BaseItem {
    public final List<String> lore;
    public final boolean enchanted;
    public final int amount;
    @Nullable
    public final Integer modelData;
    /**
     * The length decides the path: under 30 characters it is a material name, otherwise a head or
     * texture value.
     */
    @NotNull
    protected final String materialString;
    /**
     * Template that createItemStack clones and never modifies.
     */
    @NotNull
    public ItemStack itemStack;
    protected boolean hideAttributes;
    protected final Collection<EnchantmentLevel> enchantments;
    protected final boolean skin;

    /**
     * True only for a texture string (30 or more characters) not flagged as a skin, and only when
     * the version id exceeds 6.
     */
    public final boolean isSkinTextureUsable() {
        return !skin && materialString.length() >= 30 && LandsPlugin.getInstance().getVersion().getVersion().getId() > 6;
    }

    public ConfiguredItem(@NotNull ItemType itemType, String id, @NotNull String materialString, @NotNull String name, @NotNull List<String> lore, boolean containsPAPI, boolean enchanted, int amount, @Nullable Integer modelData, boolean enabled, @Nullable Map<String, Object> data, @Nullable Consumer<Player> commandAction, boolean inheritsItemStack, Object[] setSound, Collection<EnchantmentLevel> enchantments, boolean hideAttributes, boolean skin) {
        super(itemType, id, name, containsPAPI, enabled, data, commandAction, inheritsItemStack, setSound);

        this.skin = skin;
        this.hideAttributes = hideAttributes;
        this.enchanted = enchanted;
        this.amount = amount;
        this.modelData = modelData;
        this.lore = lore;
        this.materialString = materialString;
        this.enchantments = enchantments;

        // On failure the return skips applyItemMeta, so the stone placeholder gets no meta.
        if (!inheritsItemStack && materialString.length() < 30) {
            Material material = MaterialUtil.matchMaterial(materialString, true, materialString);

            if (material == null || material.isAir()) {
                this.enabled = false;
                itemStack = new ItemStack(Material.STONE);
                return;
            }
        }

        // create item
        if (inheritsItemStack) {
            // Inheriting items only need a placeholder here, since createItemStack receives the
            // real stack.
            itemStack = new ItemStack(Material.STONE);
        } else if (materialString.length() < 30) {
            // A null match for the same arguments already returned above.
            itemStack = new ItemStack(Objects.requireNonNull(MaterialUtil.matchMaterial(materialString, true, materialString)));
        } else {
            if (skin) {
                itemStack = ItemStackUtil.createHead(materialString);
            } else {
                itemStack = ItemStackUtil.fromTexture(materialString);
            }
        }

        itemStack.setItemMeta(applyItemMeta(itemStack, hideAttributes));
    }

    /**
     * Edits the list in place. With null or empty values, every occurrence of the placeholder is
     * replaced with the translated "value.none" text. Otherwise only the first line containing the
     * placeholder becomes one line per value, and any text after the placeholder is dropped.
     */
    public static void replaceLoreWithList(PlayerData playerData, List<String> lore, String placeholder, @Nullable List<String> values) {
        if (values == null || values.isEmpty()) {
            if (lore.isEmpty()) {
                return;
            }

            lore.replaceAll(text -> StringUtils.replace(text, placeholder, Translations.forPlayer(playerData).getText("value.none")));
            return;
        }

        for (int i = 0; i < lore.size(); i++) {
            String line = lore.get(i);
            int index = line.indexOf(placeholder);

            if (index == -1) {
                continue;
            }

            List<String> newLines = new ArrayList<>();
            String whiteSpaces = line.substring(0, index);
            lore.remove(i);

            newLines.add(whiteSpaces + values.get(0));
            // Later values are indented to the placeholder's column in the colour-stripped line.
            // For example, with "§7Members: {m}" and values [A, B], the result is "§7Members: A"
            // and then nine spaces followed by "B".
            whiteSpaces = StringUtils.repeat(" ", ChatColor.stripColor(line).indexOf(placeholder));

            for (int j = 1; j < values.size(); j++) {
                newLines.add(whiteSpaces + values.get(j));
            }

            lore.addAll(i, newLines);
            // Stops after the first matching line, so a second occurrence of the placeholder is
            // left as it is.
            break;
        }
    }

    /**
     * Defaults attributes to false.
     */
    public ItemStack createItemStack(@Nullable ItemStack itemStack, @Nullable String[] placeholders, String[] values, @Nullable String listPlaceholder, @Nullable List<String> listValues) {
        return createItemStack(itemStack, placeholders, values, listPlaceholder, listValues, false);
    }

    public ItemStack createItemStack(@Nullable ItemStack itemStack, @Nullable String[] placeholders, String[] values, @Nullable String listPlaceholder, @Nullable List<String> listValues, boolean attributes) {
        ItemMeta itemMeta;

        // A non-inheriting item always uses its template and ignores the caller's stack.
        if (itemStack == null || !inheritsItemStack) {
            itemStack = this.itemStack.clone();

            // Asking for attributes clears the flags that construction added. Where the server
            // lacks removeItemFlags, the error is swallowed and the flags stay.
            if (attributes && this.hideAttributes) {
                try {
                    itemStack.removeItemFlags(ItemFlag.values());
                } catch (NoSuchMethodError e) {
                }
            }

            itemStack.setAmount(amount);
            itemMeta = itemStack.getItemMeta();
        } else {
            itemStack = itemStack.clone();
            // The caller's stack gets this item's meta, with flags added only when attributes is
            // false; hideAttributes is not consulted on this path.
            itemMeta = applyItemMeta(itemStack, !attributes);
        }

        if (itemMeta != null) {
            List<String> lore;

            if (placeholders != null) {
                if (!displayName.isEmpty()) {
                    itemMeta.setDisplayName(StringUtils.replaceEach(displayName, placeholders, values));
                }

                // A fresh list, so the placeholder replacements never touch the template lore.
                lore = new ArrayList<>();

                for (String line : this.lore) {
                    lore.add(StringUtils.replaceEach(line, placeholders, values));
                }
            } else {
                if (!displayName.isEmpty()) {
                    itemMeta.setDisplayName(displayName);
                }

                // This shares the template list, which is why it is copied below before
                // replaceLoreWithList edits it.
                lore = this.lore;
            }

            // insert dynamic lore
            if (listPlaceholder != null) {
                if (placeholders == null) {
                    lore = new ArrayList<>(this.lore);
                }

                replaceLoreWithList(null, lore, listPlaceholder, listValues);
            }

            // Empty lore leaves whatever lore the stack already has, such as an inherited stack's.
            if (!lore.isEmpty()) {
                itemMeta.setLore(lore);
            }
        }

        // apply item meta
        itemStack.setItemMeta(itemMeta);

        return itemStack;
    }

    @Nullable
    private ItemMeta applyItemMeta(ItemStack itemStack, boolean flags) {
        ItemMeta itemMeta = itemStack.getItemMeta();

        if (itemMeta != null) {
            if (enchanted) {
                ItemStackUtil.addGlow(itemMeta);
            }

            enchantments.forEach(enchantmentData -> itemMeta.addEnchant(enchantmentData.enchantment, enchantmentData.level, true));

            // Existing custom model data is kept, which matters for inherited stacks.
            if (modelData != null && !itemMeta.hasCustomModelData()) {
                itemMeta.setCustomModelData(modelData);
            }

            if (flags) {
                itemMeta.addItemFlags(ItemFlag.values());
            }
        }

        return itemMeta;
    }

    @Override
    public final String getDisplayName() {
        // Without a configured name, the material is used instead: DIAMOND_SWORD becomes "Diamond
        // Sword".
        return displayName.isEmpty() ? WordUtils.capitalizeFully(itemStack.getType().toString().replace("_", " ")) : displayName;
    }
}
