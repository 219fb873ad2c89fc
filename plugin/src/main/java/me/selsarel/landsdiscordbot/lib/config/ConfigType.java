package me.selsarel.landsdiscordbot.lib.config;

/**
 * The kind of a configuration file.
 */
public enum ConfigType {
    NORMAL
}
