/*
 * One fixed slot that answers every ItemSlots call as a range of size 1.
 */
package me.selsarel.landsdiscordbot.core.util.slot;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class SingleSlotRange implements ItemSlots {
    private final int slot;

    public SingleSlotRange(int slot) {
        this.slot = slot;
    }

    @Override
    public boolean contains(int slot) {
        return this.slot == slot;
    }

    @Override
    public ItemSlots resize(int size, int modify) {
        // Slot 30 in a menu cut to 27 slots, with modify -9, becomes 21; slot 5 stays 5.
        return new SingleSlotRange(ItemSlots.resize(slot, size, modify));
    }

    @Override
    public boolean anyMatch(@NotNull Predicate<Integer> predicate) {
        return predicate.test(slot);
    }

    @Override
    public int getSlot(int index) {
        // The index is ignored, so any index returns the slot.
        return slot;
    }

    @Override
    public int size() {
        return 1;
    }

    @Override
    public boolean exceeds(int bounds) {
        return slot >= bounds;
    }
}
