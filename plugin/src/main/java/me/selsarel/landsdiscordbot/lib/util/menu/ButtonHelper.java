package me.selsarel.landsdiscordbot.lib.util.menu;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import me.selsarel.landsdiscordbot.lib.gui.base.Menu;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class ButtonHelper {

    private ButtonHelper() {
    }

    /**
     * Adds the button configured under the key; the action's result tells whether the menu is
     * drawn again.
     */
    public static void addButton(Menu<?, ?, ?, ?> menu, String key, @Nullable ItemStack itemStack, @Nullable String[] placeholders, @Nullable Callable<String[]> values, @Nullable String placeholderList, @Nullable Callable<List<String>> valueList, BooleanSupplier action) {
        menu.getView().addItem(key, null, itemStack, placeholders, values, placeholderList, valueList, e -> action.getAsBoolean());
    }
}
