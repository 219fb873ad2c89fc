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
 * Item that occupies every slot yielded by its config's fqyah().
 */
public abstract class PlaceableItem extends MenuItem<me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb> {

    protected PlaceableItem(@Nullable Predicate<InventoryClickEvent> action, me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb menuItemConfigBase, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        super(menuItemConfigBase, itemStack, action, placeholders, values, placeholderList, valueList);
    }

    @Override
    protected void addToMenu(@NotNull pxCl menu) {
        this.config.fqyah().pxCl((slot) -> {
            menu.pxCl(slot, this);
            return true;
        });
    }

    /**
     * Slots the predicate rejects are left as they are.
     */
    protected void addToMenu(@NotNull pxCl menu, Predicate<Integer> predicate) {
        this.config.fqyah().pxCl((slot) -> {
            if (predicate.test(slot)) {
                menu.pxCl(slot, this);
            }
            return true;
        });
    }

    /**
     * Clears every slot in the range, whatever item now sits there.
     */
    protected final void removeFromMenu(@NotNull pxCl menu) {
        this.config.fqyah().pxCl((slot) -> {
            menu.eLRfi(slot);
            return true;
        });
    }
}
