package me.selsarel.landsdiscordbot.fqyah.ykppV.RmGKb.pxCl.eLRfi;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.fqyah.bXYDl.ykppV;
import me.selsarel.landsdiscordbot.fqyah.pxCl_2;
import me.selsarel.landsdiscordbot.fqyah.ykppV.eLRfi.RmGKb.pxCl;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item handed into a plain Bukkit inventory rather than placed in a menu.
 */
public class InventoryItem extends MenuItem<me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.PvnLz> {

    protected InventoryItem(@NotNull me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.PvnLz config, @Nullable Predicate<InventoryClickEvent> action, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        super(config, itemStack, action, placeholders, values, placeholderList, valueList);
    }

    /**
     * The config comes from the global PDNzM() lookup. Returns null and adds nothing when its
     * PvnLz() is false.
     */
    @Nullable
    public static InventoryItem create(@NotNull Inventory inventory, int amount, @NotNull String id, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.PvnLz menuItemConfigBase = pxCl_2.PvnLz().PDNzM().OpWSU(id);

        if (menuItemConfigBase.PvnLz()) {
            // There is no action and no base stack, so the display comes from the config alone.
            InventoryItem item = new InventoryItem(menuItemConfigBase, null, null, placeholders, values, placeholderList, valueList);
            ykppV.pxCl(inventory, item.displayItem, amount);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Empty because this item is never placed in a menu.
     */
    @Override
    protected void addToMenu(@NotNull pxCl menu) {
    }
}
