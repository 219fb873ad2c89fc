/*
 * Builds a menu item from the global GUI config and puts its display stack straight into a plain
 * Bukkit inventory through InventoryFiller, not into an ItemMenu. create is the only entry point:
 * it builds the item with no click action and no item stack, then adds the stack. addToMenu is
 * left empty, so the item never places itself in a menu.
 */
package me.selsarel.landsdiscordbot.library.gui.item.menu;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.library.item.InventoryFiller;
import me.selsarel.landsdiscordbot.library.LibraryCore;
import me.selsarel.landsdiscordbot.library.gui.config.item.MenuItemConfig;
import me.selsarel.landsdiscordbot.library.gui.menu.ItemMenu;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InventoryItem extends MenuItem<MenuItemConfig> {

    protected InventoryItem(@NotNull MenuItemConfig config, @Nullable Predicate<InventoryClickEvent> action, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        // The super call takes the item stack before the action, the reverse of this constructor's
        // parameter order.
        super(config, itemStack, action, placeholders, values, placeholderList, valueList);
    }

    /**
     * The config comes from the global getGuiConfig() lookup. Returns null and adds nothing when its
     * isEnabled() is false.
     */
    @Nullable
    public static InventoryItem create(@NotNull Inventory inventory, int amount, @NotNull String id, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        MenuItemConfig menuItemConfigBase = LibraryCore.getInstance().getGuiConfig().getItem(id);

        if (menuItemConfigBase.isEnabled()) {
            InventoryItem item = new InventoryItem(menuItemConfigBase, null, null, placeholders, values, placeholderList, valueList);
            // displayItem is read right after construction, with no init call, so the stack added
            // is whatever the item holds at that point, in the given amount.
            InventoryFiller.addItem(inventory, item.displayItem, amount);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Left empty because create already adds the stack to the inventory; there is nothing to place
     * in an ItemMenu.
     */
    @Override
    protected void addToMenu(@NotNull ItemMenu menu) {
    }
}
