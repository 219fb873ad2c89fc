package me.selsarel.landsdiscordbot.lib.gui.element.item;

import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.lib.gui.view.item.BaseItem;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * An item placed in a menu: its configuration, the stack shown and what a click does.
 */
public class MenuItem<V extends BaseItem> {
    public final V config;
    private final ItemStack displayItem;
    @Nullable
    private final Predicate<InventoryClickEvent> action;

    public MenuItem(V config, ItemStack displayItem, @Nullable Predicate<InventoryClickEvent> action) {
        this.config = config;
        this.displayItem = displayItem;
        this.action = action;
    }

    public ItemStack getDisplayItem() {
        return displayItem;
    }

    /**
     * Whether the menu is to be drawn again; false without an action.
     */
    public boolean onClick(InventoryClickEvent e) {
        return action != null && action.test(e);
    }
}
