package me.selsarel.landsdiscordbot.lib.config;

/**
 * A configuration file's values read by key.
 */
public interface ConfigFile {
    String getString(String key);
}
