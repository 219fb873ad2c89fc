/*
 * Each ItemSlots call goes to the wrapped ranges: the membership, match and bound tests ask
 * whether any range says yes, size sums them, and resize builds a new composite from the resized
 * parts.
 */
package me.selsarel.landsdiscordbot.core.util.slot;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * The slots of several ranges, in their order.
 */
public class CompositeSlotRange implements ItemSlots {
    private final List<ItemSlots> ranges;

    public CompositeSlotRange(List<ItemSlots> ranges) {
        this.ranges = ranges;
    }

    @Override
    public boolean contains(int slot) {
        return ranges.stream().anyMatch(range -> range.contains(slot));
    }

    @Override
    public ItemSlots resize(int size, int modify) {
        return new CompositeSlotRange(ranges.stream().map(range -> range.resize(size, modify)).collect(Collectors.toList()));
    }

    @Override
    public boolean anyMatch(@NotNull Predicate<Integer> predicate) {
        return ranges.stream().anyMatch(range -> range.anyMatch(predicate));
    }

    @Override
    public int getSlot(int index) {
        // Walks the ranges, subtracting each size: with sizes 3 and 2, index 4 skips the first (4
        // - 3 = 1) and returns slot 1 of the second.
        for (ItemSlots range : ranges) {
            if (index < range.size()) {
                return range.getSlot(index);
            }
            index -= range.size();
        }
        // The message shows the index left after subtraction, not the one asked for.
        throw new IndexOutOfBoundsException("slot index " + index + " past the ranges");
    }

    @Override
    public int size() {
        return ranges.stream().mapToInt(ItemSlots::size).sum();
    }

    @Override
    public boolean exceeds(int bounds) {
        return ranges.stream().anyMatch(range -> range.exceeds(bounds));
    }
}
