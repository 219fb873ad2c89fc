package me.selsarel.landsdiscordbot.fqyah.ykppV.RmGKb.pxCl.eLRfi;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.fqyah.ykppV.eLRfi.RmGKb.pxCl;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item placed at one fixed slot instead of across the config's slots.
 */
public class SingleSlotItem extends PlaceableItem {

    protected final int slot;

    protected SingleSlotItem(@Nullable Predicate<InventoryClickEvent> action, me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb menuItemConfigBase, @Nullable ItemStack itemStack, String[] placeholders, Callable<String[]> values, String placeholderList, Callable<List<String>> valueList, int slot) {
        super(action, menuItemConfigBase, itemStack, placeholders, values, placeholderList, valueList);
        this.slot = slot;
    }

    /**
     * Returns null and places nothing when the config's PvnLz() is false. Otherwise the item is
     * built and placed through init.
     */
    @Nullable
    public static SingleSlotItem create(@NotNull pxCl menu, @NotNull me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb menuItemConfigBase, int slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        if (menuItemConfigBase.PvnLz()) {
            SingleSlotItem item = new SingleSlotItem(action, menuItemConfigBase, itemStack, placeholders, values, placeholderList, valueList, slot);
            item.init(menu);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Looks the config up by id in the menu's spMuT(). That object must be of the cast type.
     */
    @Nullable
    public static SingleSlotItem create(@NotNull pxCl menu, @NotNull String id, int slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        return create(menu, ((me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.fqyah.RmGKb.RmGKb) menu.spMuT()).pxCl(id), slot, itemStack, placeholders, values, placeholderList, valueList, action);
    }

    /**
     * Only the fixed slot is used, overriding the range placement in PlaceableItem.
     */
    @Override
    protected void addToMenu(@NotNull pxCl menu) {
        menu.pxCl(this.slot, this);
    }
}
