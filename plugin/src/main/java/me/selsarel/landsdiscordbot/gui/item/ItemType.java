/*
 * Types of menu item, each written as a lowercase-style prefix before the first underscore of an
 * item key. Helpers map a key to its type, strip that prefix back off, and group the types into
 * placeholder-like and child-like kinds.
 */
package me.selsarel.landsdiscordbot.gui.item;

import me.selsarel.landsdiscordbot.core.util.KeyUtil;

import org.jetbrains.annotations.NotNull;

public enum ItemType {
    NORMAL,
    PLACEHOLDER,
    CHILD,
    CUSTOM,

    REFRESH,
    ENTRY;

    /**
     * Unknown or missing prefixes fall back to NORMAL.
     */
    public static @NotNull ItemType fromPrefix(String item) {
        int index = item.indexOf("_");

        if (index != -1) {
            try {
                return valueOf(KeyUtil.toEnumName(item.substring(0, index)));
            } catch (IllegalArgumentException ignored) {
            }
        }

        return NORMAL;
    }

    public @NotNull String stripPrefix(String input) {
        if (this == NORMAL || this == CUSTOM) return input;
        // Cuts the type name plus its underscore, so REFRESH drops 8 characters from the key.
        return input.substring(this.toString().length() + 1);
    }

    public final boolean isPlaceholder() {
        return this == PLACEHOLDER || this == CUSTOM;
    }

    public final boolean isChild() {
        return this == CHILD || this == ENTRY;
    }
}
