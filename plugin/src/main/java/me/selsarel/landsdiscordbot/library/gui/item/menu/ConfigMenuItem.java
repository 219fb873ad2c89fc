/*
 * Gives subclasses of MenuItem a constructor fixed to MenuItemConfig, which passes each argument
 * on unchanged and in the same order.
 */
package me.selsarel.landsdiscordbot.library.gui.item.menu;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.library.gui.config.item.MenuItemConfig;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds the config type to MenuItemConfig. It adds no behavior beyond MenuItem.
 */
public abstract class ConfigMenuItem extends MenuItem<MenuItemConfig> {

    /**
     * Only values and valueList lack a nullness annotation, so MenuItem, not this class, decides
     * whether they may be null.
     */
    protected ConfigMenuItem(@NotNull MenuItemConfig config, @Nullable ItemStack itemStack, @Nullable Predicate<InventoryClickEvent> action, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        super(config, itemStack, action, placeholders, values, placeholderList, valueList);
    }
}
