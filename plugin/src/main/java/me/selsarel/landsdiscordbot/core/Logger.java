package me.selsarel.landsdiscordbot.core;

/**
 * The core's log, and the core itself, for the parts that reach it under this name.
 */
public interface Logger {

    static LandsPlugin getPlugin() {
        return LandsPlugin.getInstance();
    }

    static void log(String message) {
        getPlugin().getPlugin().getLogger().info(message);
    }

    static void warn(String message) {
        getPlugin().getPlugin().getLogger().warning(message);
    }

    static void error(String message, Throwable throwable) {
        LandsPlugin.logError(message, throwable);
    }
}
