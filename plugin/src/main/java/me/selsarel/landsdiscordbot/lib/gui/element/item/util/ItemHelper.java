package me.selsarel.landsdiscordbot.lib.gui.element.item.util;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.lib.gui.base.Menu;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class ItemHelper {

    private ItemHelper() {
    }

    /**
     * Places the item configured under the key at the slot; the action's result tells whether the
     * menu is drawn again.
     */
    public static void addItem(Menu<?, ?, ?, ?> menu, String key, int slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, @Nullable Callable<String[]> values, @Nullable String placeholderList, @Nullable Callable<List<String>> valueList, Predicate<InventoryClickEvent> action) {
        menu.getView().addItem(key, slot, itemStack, placeholders, values, placeholderList, valueList, action);
    }
}
