package me.selsarel.landsdiscordbot.fqyah.ykppV.RmGKb.pxCl.eLRfi;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.fqyah.pxCl_2;
import me.selsarel.landsdiscordbot.fqyah.ykppV.eLRfi.RmGKb.pxCl;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item shown in one slot for a limited time, after which the slot is handed back.
 */
public abstract class TimedItem extends PlaceableItem {

    protected final int slot;
    protected final int delaySeconds;

    protected me.selsarel.landsdiscordbot.fqyah.pxCl.ykppV.pxCl.eLRfi task;

    public TimedItem(me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb itemConfig, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, int slot) {
        // There is no click action, so a click only runs the config's consumer, if any.
        super(null, itemConfig, itemStack, placeholders, values, placeholderList, valueList);
        this.slot = slot;

        // The result is truncated. A size of 0 gives 1 second, 1 gives 3 seconds, and 2 gives 4
        // seconds.
        this.delaySeconds = (int) (1.5 + (itemConfig.lore.size() * 1.5));
    }

    /**
     * The menu argument is not used. This does nothing if no task was scheduled.
     */
    public void cancel(@Nullable pxCl menu) {
        if (this.task != null) {
            this.task.RmGKb();
        }
    }

    /**
     * Never rebuilds, so the shown stack stays as first built.
     */
    @Override
    public boolean update() {
        return false;
    }

    @Override
    protected void addToMenu(@NotNull pxCl menu) {
        PlaceableItem previous = (PlaceableItem) menu.RmGKb(this.slot);

        menu.pxCl(this.slot, this);

        // After the delay, put the previous item back (or clear the slots) unless this item was replaced meanwhile
        this.task = pxCl_2.pxCl().pxCl(() -> {
            if (TimedItem.this.equals(menu.RmGKb(this.slot))) {
                if (previous != null) {
                    me.selsarel.landsdiscordbot.fqyah.bXYDl.pxCl.eLRfi range = ((me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb) this.config).fqyah();
                    // The previous item goes back only on slots the config's fqyah() range
                    // accepts.
                    previous.addToMenu(menu, range::pxCl);
                } else {
                    this.removeFromMenu(menu);
                }
            }
        }, this.delaySeconds, TimeUnit.SECONDS);
    }
}
