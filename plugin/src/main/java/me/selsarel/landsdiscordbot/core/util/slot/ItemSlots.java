package me.selsarel.landsdiscordbot.core.util.slot;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * The slots of a menu an item is shown in, numbered from 0.
 */
public interface ItemSlots {
    boolean contains(int slot);

    /**
     * These slots in a menu of {@code size} slots: the ones past its end are moved by
     * {@code modify} (the new size less the old, so negative), to at least 0.
     */
    ItemSlots resize(int size, int modify);

    boolean anyMatch(@NotNull Predicate<Integer> predicate);

    /**
     * Tests the slots in order until the predicate returns false; whether it held for every one.
     */
    default boolean allMatch(Predicate<Integer> predicate) {
        for (int i = 0; i < size(); i++) {
            if (!predicate.test(getSlot(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The slot at the index, from 0 to {@link #size()} - 1.
     */
    int getSlot(int index);

    int size();

    /**
     * Whether a slot lies past a menu of {@code bounds} slots.
     */
    boolean exceeds(int bounds);

    static int resize(int slot, int size, int modify) {
        return slot < size ? slot : Math.max(0, slot + modify);
    }
}
