/*
 * Shows an item in one slot for a limited time, then restores what was there before. addToMenu
 * remembers the slot's previous item, places this one, and schedules a sync task. After
 * delaySeconds that task puts the previous item back or removes this one. cancel stops the pending
 * task, update always returns false, and subclasses supply the rest.
 */
package me.selsarel.landsdiscordbot.library.gui.item.menu;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;
import me.selsarel.landsdiscordbot.library.LibraryCore;
import me.selsarel.landsdiscordbot.library.gui.config.item.SlotItemConfig;
import me.selsarel.landsdiscordbot.library.gui.menu.ItemMenu;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TimedItem extends PlaceableItem {

    protected final int slot;
    protected final int delaySeconds;

    /**
     * Set by addToMenu and null until then, which cancel tolerates.
     */
    protected TaskHandle task;

    public TimedItem(SlotItemConfig itemConfig, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList, int slot) {
        super(null, itemConfig, itemStack, placeholders, values, placeholderList, valueList);
        this.slot = slot;

        // Grows with lore length: 0 lines give (int)1.5 = 1 second, 2 lines give (int)4.5 = 4, and
        // 3 lines give 6.
        this.delaySeconds = (int) (1.5 + (itemConfig.lore.size() * 1.5));
    }

    /**
     * The menu argument is not used.
     */
    public void cancel(@Nullable ItemMenu menu) {
        if (this.task != null) {
            this.task.cancel();
        }
    }

    @Override
    public boolean update() {
        return false;
    }

    @Override
    protected void addToMenu(@NotNull ItemMenu menu) {
        // Read before placeItem, which would otherwise make this return the new item; the cast
        // throws if the slot holds something that is not a PlaceableItem.
        PlaceableItem previous = (PlaceableItem) menu.getItem(this.slot);

        menu.placeItem(this.slot, this);

        // After the delay, put the previous item back (or clear the slots) unless this item was replaced meanwhile
        this.task = LibraryCore.getScheduler().scheduleSync(() -> {
            if (TimedItem.this.equals(menu.getItem(this.slot))) {
                if (previous != null) {
                    ItemSlots range = this.config.getSlots();
                    // The previous item goes back only on slots the config's getSlots() range
                    // accepts.
                    previous.addToMenu(menu, range::contains);
                } else {
                    this.removeFromMenu(menu);
                }
            }
        }, this.delaySeconds, TimeUnit.SECONDS);
    }
}
