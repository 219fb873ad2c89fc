/*
 * Builds PlaceableItem instances from a SlotItemConfig and hands them to an ItemMenu through init.
 * The four create overloads funnel down in turn. The two short ones pass nulls for the item stack,
 * placeholders and value suppliers. The id overload resolves the config from the menu's own
 * config. The config overload checks isEnabled before building. SimpleItem does not override
 * addToMenu, so its placement follows the inherited behaviour rather than a slot of its own.
 */
package me.selsarel.landsdiscordbot.library.gui.item.menu;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.library.gui.config.item.SlotItemConfig;
import me.selsarel.landsdiscordbot.library.gui.menu.ItemMenu;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleItem extends PlaceableItem {

    protected SimpleItem(@Nullable Predicate<InventoryClickEvent> action, SlotItemConfig menuItemConfigBase, @Nullable ItemStack itemStack, String[] placeholders, Callable<String[]> values, String placeholderList, Callable<List<String>> valueList) {
        super(action, menuItemConfigBase, itemStack, placeholders, values, placeholderList, valueList);
    }

    /**
     * Returns null and places nothing when config.isEnabled() is false. Otherwise the item is built
     * and added to the menu through init.
     */
    @Nullable
    public static SimpleItem create(@NotNull ItemMenu menu, @NotNull SlotItemConfig config, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        if (config.isEnabled()) {
            SimpleItem menuItemBase = new SimpleItem(action, config, itemStack, placeholders, values, placeholderList, valueList);
            menuItemBase.init(menu);
            return menuItemBase;
        } else {
            return null;
        }
    }

    @Nullable
    public static SimpleItem create(@NotNull ItemMenu menu, @NotNull String id, @Nullable Predicate<InventoryClickEvent> action) {
        // Passes null for the item stack, both placeholder forms and both value suppliers, keeping
        // only the click action.
        return SimpleItem.create(menu, id, null, null, null, null, null, action);
    }

    @Nullable
    public static SimpleItem create(@NotNull ItemMenu menu, @NotNull String id) {
        // Same as the overload above, with a null action as well.
        return SimpleItem.create(menu, id, null, null, null, null, null, null);
    }

    /**
     * Resolves the id through the menu's getConfig().
     */
    @Nullable
    public static SimpleItem create(@NotNull ItemMenu menu, @NotNull String id, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        // A disabled entry in the menu config makes this return null too, so callers of every
        // overload must check for null.
        return SimpleItem.create(menu, menu.getConfig().getItem(id), itemStack, placeholders, values, placeholderList, valueList, action);
    }
}
