package me.selsarel.landsdiscordbot.common.config;

/**
 * The kind of a configuration file.
 */
public enum ConfigType {
    NORMAL
}
