/*
 * Looks up a text in the locale held by LocaleManager and formats it with the given placeholders;
 * a key the locale lacks throws NullPointerException with the key as its message.
 */
package me.selsarel.landsdiscordbot.common.messages;

import java.util.Objects;

import me.selsarel.landsdiscordbot.core.locale.LocaleManager;

/**
 * The Discord message texts, from the locale loaded at start-up.
 */
public class Messages {
    /**
     * Holds no state, so each call reads the locale anew.
     */
    private static final Messages instance = new Messages();

    public static Messages getInstance() {
        return instance;
    }

    public String get(String key) {
        return get(key, null, null);
    }

    public String get(String key, String[] placeholders, String[] values) {
        return Objects.requireNonNull(LocaleManager.getInstance().getMessage(key), key).format(placeholders, values);
    }
}
