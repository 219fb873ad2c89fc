package me.selsarel.landsdiscordbot.core.util;

import java.util.Locale;

/**
 * The forms ids are compared in: bank ids and locale keys.
 */
public final class BankIds {

    private BankIds() {
    }

    /**
     * "Server Bank" gives "serverbank".
     */
    public static String normalize(String id) {
        return id.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /**
     * "en_US", "en-US" and a client's "en_us" all give "en_us".
     */
    public static String toLocaleKey(String locale) {
        return locale.toLowerCase(Locale.ROOT).replace('-', '_');
    }
}
