package me.selsarel.landsdiscordbot.core.util;

import java.util.Locale;

import net.md_5.bungee.api.ChatColor;

/**
 * The form names are kept under as keys.
 */
public final class KeyUtil {

    private KeyUtil() {
    }

    public static String toKey(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The key of a menu, item, text or data value: the same form as {@link #toKey}.
     */
    public static String normalize(String name) {
        return toKey(name);
    }

    /**
     * The name of an enum constant: "list" gives LIST, "auto-correct" gives AUTO_CORRECT.
     */
    public static String toEnumName(String name) {
        return toUpper(name).replace('-', '_').replace(' ', '_');
    }

    public static String toUpper(String name) {
        return name.trim().toUpperCase(Locale.ROOT);
    }

    /**
     * Turns &-colour codes into the ones the game shows: "&cRed" gives "\u00a7cRed".
     */
    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
