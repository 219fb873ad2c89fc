package me.selsarel.landsdiscordbot.common.text;

import java.util.Locale;

public final class TextUtils {

    private TextUtils() {
    }

    /**
     * "manage-channel" or "Manage Channel" becomes "MANAGE_CHANNEL".
     */
    public static String toEnumName(String name) {
        return name.trim().replace('-', '_').replace(' ', '_').toUpperCase(Locale.ROOT);
    }

    /**
     * A name as Discord shows a text channel's: lower case, spaces as dashes.
     */
    public static String toChannelName(String name) {
        return name.trim().toLowerCase(Locale.ROOT).replace(' ', '-');
    }
}
