/*
 * Represents a contiguous, inclusive run of slots using only its two ends, and answers membership,
 * indexing, size and bounds questions from them. resize maps each end through ItemSlots.resize and
 * builds a new span, so an instance never changes.
 */
package me.selsarel.landsdiscordbot.core.util.slot;

import java.util.function.Predicate;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

/**
 * The slots from start to end, both included.
 */
public class SlotRangeSpan implements ItemSlots {
    private final int start;
    private final int end;

    public SlotRangeSpan(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean contains(int slot) {
        return slot >= start && slot <= end;
    }

    @Override
    public ItemSlots resize(int size, int modify) {
        int first = ItemSlots.resize(start, size, modify), last = ItemSlots.resize(end, size, modify);
        // If the mapped ends come out reversed, min and max restore start <= end, so contains and
        // size stay meaningful.
        return new SlotRangeSpan(Math.min(first, last), Math.max(first, last));
    }

    @Override
    public boolean anyMatch(@NotNull Predicate<Integer> predicate) {
        return IntStream.rangeClosed(start, end).boxed().anyMatch(predicate);
    }

    @Override
    public int getSlot(int index) {
        // There is no bounds check: start 10 with index 3 gives 13, even past end.
        return start + index;
    }

    @Override
    public int size() {
        // Both ends count, so start 10 and end 13 give 4 slots.
        return end - start + 1;
    }

    @Override
    public boolean exceeds(int bounds) {
        // Only end is checked: with bounds 54, end 53 gives false and end 54 gives true.
        return end >= bounds;
    }
}
