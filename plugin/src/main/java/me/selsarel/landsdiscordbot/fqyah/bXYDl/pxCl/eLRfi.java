package me.selsarel.landsdiscordbot.fqyah.bXYDl.pxCl;

import java.util.function.Predicate;

/**
 * The slots a menu item config is placed on, as the menu items go through them.
 */
public interface eLRfi {
    boolean contains(int slot);

    int size();

    int getSlot(int index);

    default boolean pxCl(int slot) {
        return contains(slot);
    }

    /**
     * Tests the slots in order until the predicate returns false; whether it held for every one.
     */
    default boolean pxCl(Predicate<Integer> predicate) {
        for (int i = 0; i < size(); i++) {
            if (!predicate.test(getSlot(i))) {
                return false;
            }
        }
        return true;
    }
}
