package me.selsarel.landsdiscordbot.lib.gui.view.layout;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.lib.gui.element.item.MenuItem;
import me.selsarel.landsdiscordbot.lib.gui.view.item.BaseItem;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * Where a menu's items are placed.
 */
public interface MenuView<V extends BaseItem, T extends MenuItem<V>> {

    /**
     * Places the item configured under the key, at the slot or, with none, at its configured
     * slots. The placeholders get the values, and the line holding placeholderList the lines of
     * valueList. The action's result tells whether the menu is drawn again.
     */
    void addItem(String key, @Nullable Integer slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, @Nullable Callable<String[]> values, @Nullable String placeholderList, @Nullable Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action);
}
