package me.selsarel.landsdiscordbot.core.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads of JSON values that may be absent.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The string under the key, or null when the key is missing or holds JSON null.
     */
    public static String getNullableString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
