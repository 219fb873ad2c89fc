package me.selsarel.landsdiscordbot.common.config;

/**
 * A value read from a configuration file, handed to a key's loader.
 */
public class ConfigValue {
    private final String key;
    private final Object value;

    public ConfigValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getString() {
        return value == null ? null : String.valueOf(value);
    }
}
