/*
 * Places a menu item into one fixed slot of an ItemMenu. The slot is stored in a final field at
 * construction and read only by addToMenu, which hands the item to menu.placeItem. create builds
 * the item from a SlotItemConfig, either passed in or looked up by id, and then calls init on it.
 * A disabled config yields null and no item.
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

public class SingleSlotItem extends PlaceableItem {

    /**
     * Fixed for the item's lifetime; addToMenu uses this value and nothing from the config's slot
     * data.
     */
    protected final int slot;

    protected SingleSlotItem(@Nullable Predicate<InventoryClickEvent> action, SlotItemConfig menuItemConfigBase, @Nullable ItemStack itemStack, String[] placeholders, Callable<String[]> values, String placeholderList, Callable<List<String>> valueList, int slot) {
        super(action, menuItemConfigBase, itemStack, placeholders, values, placeholderList, valueList);
        this.slot = slot;
    }

    /**
     * Returns null and places nothing when the config's isEnabled() is false. Otherwise the item is
     * built and placed through init.
     */
    @Nullable
    public static SingleSlotItem create(@NotNull ItemMenu menu, @NotNull SlotItemConfig menuItemConfigBase, int slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        if (menuItemConfigBase.isEnabled()) {
            SingleSlotItem item = new SingleSlotItem(action, menuItemConfigBase, itemStack, placeholders, values, placeholderList, valueList, slot);
            item.init(menu);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Looks the config up by id in the menu's getConfig().
     */
    @Nullable
    public static SingleSlotItem create(@NotNull ItemMenu menu, @NotNull String id, int slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        // If the config found for the id is disabled, this returns null and nothing is placed.
        return create(menu, menu.getConfig().getItem(id), slot, itemStack, placeholders, values, placeholderList, valueList, action);
    }

    @Override
    protected void addToMenu(@NotNull ItemMenu menu) {
        // Overrides the inherited placement so the item goes only to the slot given at creation,
        // whatever slots its config describes.
        menu.placeItem(this.slot, this);
    }
}
