package me.selsarel.landsdiscordbot.library.item.slot;

import java.util.function.Predicate;

/**
 * The slots a menu item config is placed on, as the menu items go through them.
 */
public interface Slots {
    boolean contains(int slot);

    int size();

    int getSlot(int index);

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
}
