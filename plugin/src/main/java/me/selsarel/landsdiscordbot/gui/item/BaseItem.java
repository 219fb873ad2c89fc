/*
 * Holds one configured menu item: a prebuilt template ItemStack plus the name, lore, sound and a
 * keyed data map used to render and drive it. The constructor resolves the material string into
 * that template and stamps glow, enchantments, model data and flags onto it through applyMeta.
 * Each buildItem call then clones either the template or a stack from the caller, fills in
 * placeholders and expands one list placeholder into several lore lines. Subclasses only supply
 * the slots the item occupies.
 */
package me.selsarel.landsdiscordbot.gui.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.selsarel.landsdiscordbot.framework.Framework;
import me.selsarel.landsdiscordbot.core.gui.ItemUtil;
import me.selsarel.landsdiscordbot.gui.action.EnchantmentLevel;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.framework.util.MaterialUtil;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseItem {
    public final String itemId;
    public final String displayName;
    public final List<String> lore;
    public final boolean containsPlaceholders;
    public final ItemType itemType;
    public final boolean enchanted;
    public final int amount;
    @Nullable
    public final Integer modelData;
    /**
     * Read by playSound as [Sound, volume, pitch], with both numbers held as Float; a null first
     * element means the item makes no sound.
     */
    public final Object[] sound;
    @NotNull
    public ItemStack itemStack;
    @NotNull
    protected final String materialString;
    /**
     * Looked up by normalized key through the getters; when the constructor received null this is
     * the unmodifiable empty map.
     */
    protected final Map<String, Object> data;
    /**
     * When set, the template is only a stone stub and the real base stack comes from buildItem's
     * argument.
     */
    protected final boolean inheritsItemStack;
    protected final Collection<EnchantmentLevel> enchantments;
    protected boolean enabled;
    protected boolean hideAttributes;

    /**
     * Only the first lore line holding the placeholder is expanded, and lore must be mutable
     * because it is edited in place. Example: "§7Members: {list}" with values [a, b] becomes
     * "§7Members: a", then 9 spaces + "b", since "Members: " is 9 characters once colours are
     * stripped.
     */
    public static void expandLorePlaceholder(List<String> lore, String placeholder, @Nullable List<String> values) {
        if (values == null || values.isEmpty()) {
            if (!lore.isEmpty()) {
                lore.replaceAll(text -> {
                    // With no values, every occurrence on every line shows the language text for
                    // "none" instead.
                    return StringUtils.replace(text, placeholder, Framework.getInstance().getLang().getText("none"));
                });
            }
        } else for (int i = 0; i < lore.size(); i++) {
            String line = lore.get(i);
            int index = line.indexOf(placeholder);

            if (index != -1) {
                List<String> expandedLines = new ArrayList<>();

                // get everything before the placeholder.
                String whiteSpaces = line.substring(0, index);
                lore.remove(i);

                // add first value with text before.
                expandedLines.add(whiteSpaces + values.get(0));

                // this makes sure the white spaces are the same.
                whiteSpaces = StringUtils.repeat(" ", ChatColor.stripColor(line).indexOf(placeholder));

                // this makes sure the indentation is kept.
                for (int valueIndex = 1; valueIndex < values.size(); valueIndex++) {
                    expandedLines.add(whiteSpaces + values.get(valueIndex));
                }

                lore.addAll(i, expandedLines);
                // Stopping here avoids rescanning the lines just inserted, which would shift the
                // loop index.
                break;
            }
        }
    }

    public BaseItem(@NotNull ItemType itemType,
                    String id,
                    @NotNull String materialString,
                    @NotNull String name,
                    @NotNull List<String> lore,
                    boolean containsPAPI,
                    boolean enchanted,
                    int amount,
                    @Nullable Integer modelData,
                    boolean enabled,
                    @Nullable Map<String, Object> data,
                    boolean inheritsItemStack,
                    Object[] setSound,
                    Collection<EnchantmentLevel> enchantments,
                    boolean hideAttributes) {

        this.itemType = itemType;
        this.inheritsItemStack = inheritsItemStack;
        this.containsPlaceholders = containsPAPI;
        this.itemId = id;
        this.hideAttributes = hideAttributes;
        this.enchanted = enchanted;
        this.amount = amount;
        this.modelData = modelData;
        this.displayName = name;
        this.lore = lore;
        this.data = data == null ? Collections.emptyMap() : data;
        this.enabled = enabled;
        this.materialString = materialString;
        this.sound = setSound;
        this.enchantments = enchantments;

        // Strings of 30 or more characters skip name matching and go to ItemUtil.fromString
        // further down.
        if (!inheritsItemStack && materialString.length() < 30) {
            Material material = MaterialUtil.matchMaterial(materialString, true, materialString);

            // An unknown or air material disables the item and leaves a bare stone template,
            // returning before any meta is applied.
            if (material == null || material.isAir()) {
                this.enabled = false;
                this.itemStack = new ItemStack(Material.STONE);
                return;
            }
        }

        // The material is matched a second time here; the check above already ensured a short
        // string resolves.
        this.itemStack = inheritsItemStack ? new ItemStack(Material.STONE) :
                materialString.length() < 30 ? new ItemStack(Objects.requireNonNull(MaterialUtil.matchMaterial(materialString,
                        true, materialString), "material cant be null")) : ItemUtil.fromString(materialString);
        this.itemStack.setItemMeta(applyMeta(this.itemStack, hideAttributes));
    }

    public ItemStack buildItem(@Nullable ItemStack itemStack, @Nullable String[] placeholders, String[] values, @Nullable String listPlaceholder, @Nullable List<String> listValues) {
        return buildItem(itemStack, placeholders, values, listPlaceholder, listValues, false);
    }

    /**
     * With attributes true, an inheriting build adds every item flag, while a template build
     * instead removes them, and only when hideAttributes is set.
     */
    public ItemStack buildItem(@Nullable ItemStack itemStack, @Nullable String[] placeholders, String[] values, @Nullable String listPlaceholder, @Nullable List<String> listValues, boolean attributes) {
        ItemMeta itemMeta;

        // The caller's stack is cloned so that its meta is never changed; the amount is left as
        // the caller's, because setAmount runs only in the template branch.
        if (itemStack != null && inheritsItemStack) {
            itemStack = itemStack.clone();
            itemMeta = applyMeta(itemStack, attributes);
        } else {
            itemStack = this.itemStack.clone();

            if (attributes && hideAttributes) {
                try {
                    // The error is swallowed so that servers without removeItemFlags still get the
                    // item, with its flags left on.
                    itemStack.removeItemFlags(ItemFlag.values());
                } catch (NoSuchMethodError ignore) {
                }
            }

            itemStack.setAmount(amount);
            itemMeta = itemStack.getItemMeta();
        }

        if (itemMeta != null) {
            List<String> lore;

            // All placeholders are swapped in one pass per string, so a value that itself contains
            // a placeholder is not replaced again.
            if (placeholders != null) {
                if (!displayName.isEmpty()) {
                    itemMeta.setDisplayName(StringUtils.replaceEach(displayName, placeholders, values));
                }

                lore = new ArrayList<>();

                for (String line : this.lore) {
                    lore.add(StringUtils.replaceEach(line, placeholders, values));
                }
            } else {
                // An empty display name leaves whatever name the stack already has.
                if (!displayName.isEmpty()) {
                    itemMeta.setDisplayName(displayName);
                }

                lore = this.lore;
            }

            if (listPlaceholder != null) {
                if (placeholders == null) {
                    // The shared lore list is copied first, because expandLorePlaceholder edits
                    // its list in place.
                    lore = new ArrayList<>(this.lore);
                }

                expandLorePlaceholder(lore, listPlaceholder, listValues);
            }

            // An empty lore leaves any lore already on an inherited stack untouched.
            if (!lore.isEmpty()) {
                itemMeta.setLore(lore);
            }
        }

        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    public final Map<String, Object> getData() {
        return data;
    }

    /**
     * Missing keys and non-numeric values both read as 0; getLong and getInt below follow the same
     * rule.
     */
    public final double getDouble(@NotNull String id) {
        Object o = data.get(KeyUtil.toKey(id));
        if (!(o instanceof Number)) return 0;
        return ((Number) o).doubleValue();
    }

    @NotNull
    public final String getId() {
        return itemId;
    }

    public final long getLong(String id) {
        Object o = data.get(KeyUtil.toKey(id));
        if (!(o instanceof Number)) return 0;
        return ((Number) o).longValue();
    }

    public final int getInt(String id) {
        Object o = data.get(KeyUtil.toKey(id));
        if (!(o instanceof Number)) return 0;
        return ((Number) o).intValue();
    }

    public abstract @NotNull ItemSlots getSlots();

    /**
     * A missing key gives "", and any other value gives its toString.
     */
    public final String getString(String id) {
        return data.getOrDefault(KeyUtil.toKey(id), "").toString();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void playSound(Player player) {
        if (sound[0] != null) {
            player.playSound(player.getLocation(), (Sound) sound[0], (float) sound[1], (float) sound[2]);
        }
    }

    /**
     * Throws if the item was built with null or another unmodifiable data map.
     */
    public final void setData(@NotNull String id, @NotNull Object object) {
        data.put(KeyUtil.toKey(id), object);
    }

    /**
     * Returns null when the stack has no meta, and the callers then set null meta; the third
     * addEnchant argument lets levels go past the normal maximum.
     */
    private @Nullable ItemMeta applyMeta(ItemStack itemStack, boolean flags) {
        ItemMeta itemMeta = itemStack.getItemMeta();

        if (itemMeta != null) {
            if (enchanted) {
                ItemUtil.addGlow(itemMeta);
            }

            enchantments.forEach(enchantmentData -> {
                itemMeta.addEnchant(enchantmentData.enchantment, enchantmentData.level, true);
            });

            if (modelData != null) {
                itemMeta.setCustomModelData(modelData);
            }

            if (flags) itemMeta.addItemFlags(ItemFlag.values());
        }

        return itemMeta;
    }

    public final String getDisplayName() {
        // With no configured name the material is shown instead, so DIAMOND_SWORD becomes "Diamond
        // Sword" and an inheriting item shows "Stone".
        return displayName.isEmpty() ? WordUtils.capitalizeFully(itemStack.getType().toString().replace("_", " ")) : displayName;
    }

    private ItemStack applyMeta(ItemStack itemStack) {
        itemStack.setItemMeta(applyMeta(itemStack, hideAttributes));
        return itemStack;
    }
}
