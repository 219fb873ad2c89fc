/*
 * Takes a menu's kind from the text before the first underscore in its name, and removes that
 * prefix again.
 */
package me.selsarel.landsdiscordbot.gui.menu;

import me.selsarel.landsdiscordbot.core.util.KeyUtil;

import org.jetbrains.annotations.NotNull;

public enum MenuType {
    STATIC, LIST, COMMON;

    @NotNull
    public static MenuType parse(String menu) {
        int i = menu.indexOf("_");

        // With no underscore, or with a prefix that names no constant, the result is STATIC; for
        // example "shop" gives STATIC.
        if (i != -1) {
            try {
                return MenuType.valueOf(KeyUtil.toEnumName(menu.substring(0, i)));
            } catch (IllegalArgumentException ignored) {
            }
        }

        return MenuType.STATIC;
    }

    @NotNull
    public String stripPrefix(String nameWithPrefix) {
        if (this != MenuType.STATIC) {
            try {
                // Only the prefix length is used, not its text: for LIST, "list_homes" skips four
                // letters and the underscore to give "homes", and a name too short to cut comes
                // back unchanged.
                return nameWithPrefix.substring(this.toString().length() + 1);
            } catch (IndexOutOfBoundsException ignored) {
            }
        }

        return nameWithPrefix;
    }
}
