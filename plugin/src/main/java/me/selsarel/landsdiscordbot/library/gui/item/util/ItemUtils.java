/*
 * Declares no fields or methods, and its private constructor prevents instantiation.
 */
package me.selsarel.landsdiscordbot.library.gui.item.util;

public class ItemUtils {

    private ItemUtils() {
    }
}
