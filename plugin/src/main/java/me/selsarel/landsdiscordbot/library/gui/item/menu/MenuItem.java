package me.selsarel.landsdiscordbot.library.gui.item.menu;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.core.messages.placeholder.PlaceholderParser;
import me.selsarel.landsdiscordbot.library.LibraryCore;
import me.selsarel.landsdiscordbot.library.gui.item.BaseItem;
import me.selsarel.landsdiscordbot.library.gui.config.item.MenuItemConfig;
import me.selsarel.landsdiscordbot.library.gui.config.item.SlotItemConfig;
import me.selsarel.landsdiscordbot.library.gui.menu.ItemMenu;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Menu item whose shown stack is built from the config with placeholder values filled in. It is
 * rebuilt on update.
 */
public abstract class MenuItem<V extends MenuItemConfig> extends BaseItem<V> {

    @Nullable
    protected final ItemStack itemStack;
    @Nullable
    private final String placeholderList;
    private final Callable<List<String>> valueList;
    @Nullable
    protected final Predicate<InventoryClickEvent> action;
    @NotNull
    protected ItemStack displayItem;

    protected MenuItem(@NotNull V config, @Nullable ItemStack itemStack, @Nullable Predicate<InventoryClickEvent> action, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        super(config, placeholders, values);
        this.itemStack = itemStack;
        // This uses the constructor arguments because the list fields are only assigned below.
        // Values are resolved only when keys are present.
        this.displayItem = config.createItemStack(itemStack, this.placeholders, placeholders == null ? null : resolveValues(values, placeholders.length), placeholderList, valueList == null ? null : resolveLore(valueList));
        this.placeholderList = placeholderList;
        this.valueList = valueList;
        this.action = action;
    }

    /**
     * If the config is of the SlotItemConfig type, its player consumer runs first. A failure there is
     * logged and does not stop the action. Returns false when there is no action.
     */
    public boolean onClick(InventoryClickEvent e) {
        if (this.config instanceof SlotItemConfig) {
            Consumer<Player> callable = this.config.commandAction;

            if (callable != null) {
                try {
                    callable.accept((Player) e.getWhoClicked());
                } catch (Exception ex) {
                    LibraryCore.logError("Failed to execute base item callable.", ex);
                }
            }
        }

        return this.action != null && this.action.test(e);
    }

    /**
     * A null list becomes the single "value.none" message line. An exception is logged and gives
     * an empty lore.
     */
    @NotNull
    private static List<String> resolveLore(Callable<List<String>> callable) {
        try {
            List<String> res = callable.call();

            return res == null ? Collections.singletonList(LibraryCore.getInstance().getGuiConfig().getText("value.none")) : res;
        } catch (Exception e) {
            LibraryCore.logError("Failed to parse placeholder list", e);
            return Collections.emptyList();
        }
    }

    @NotNull
    public final ItemStack getDisplayItem() {
        return this.displayItem;
    }

    /**
     * Rewrites the name and lore of the shared display item for this player. The result stays
     * until the item is rebuilt.
     */
    public void applyPlaceholders(Player player) {
        PlaceholderParser placeholderParser = LibraryCore.getInstance().getPlaceholderParser();
        ItemMeta itemMeta = this.displayItem.getItemMeta();
        itemMeta.setDisplayName(placeholderParser.parse(player, itemMeta.getDisplayName()));

        List<String> lore = itemMeta.getLore();

        if (lore != null) {
            for (int i = 0; i < lore.size(); i++) {
                lore.set(i, placeholderParser.parse(player, lore.get(i)));
            }
        }

        itemMeta.setLore(lore);
        this.displayItem.setItemMeta(itemMeta);
    }

    /**
     * Builds from the given stack but leaves the stored itemStack unchanged, so a later update
     * uses the stored one again.
     */
    public void createDisplayItem(ItemStack itemStack) {
        this.displayItem = this.config.createItemStack(itemStack, this.placeholders, this.placeholders == null ? null : resolveValues(this.placeholderValues, this.placeholders.length), this.placeholderList, this.valueList == null ? null : resolveLore(this.valueList));
    }

    @Override
    public boolean update() {
        // Rebuilds only when there are placeholder keys or a lore key, and reports whether it did.
        if (this.placeholders != null || this.placeholderList != null) {
            this.displayItem = this.config.createItemStack(this.itemStack, this.placeholders, this.placeholders == null ? null : resolveValues(this.placeholderValues, this.placeholders.length), this.placeholderList, this.valueList == null ? null : resolveLore(this.valueList));
            return true;
        }

        return false;
    }

    /**
     * The config is prepared from the menu before the item is placed.
     */
    public void init(ItemMenu menu) {
        this.config.fitToMenu(menu.config.getSize());
        this.addToMenu(menu);
    }

    protected abstract void addToMenu(ItemMenu menu);
}
