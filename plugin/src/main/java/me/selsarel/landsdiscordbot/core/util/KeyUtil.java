package me.selsarel.landsdiscordbot.core.util;

import java.util.Locale;

/**
 * The form names are kept under as keys.
 */
public final class KeyUtil {

    private KeyUtil() {
    }

    public static String toKey(String name) {
        return name.trim().toLowerCase(Locale.ROOT);
    }
}
