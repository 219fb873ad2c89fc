package me.selsarel.landsdiscordbot.core;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The core as the SQL utilities reach it: the one {@link LandsPlugin} instance.
 */
public interface BotPlugin {

    static BotPlugin getInstance() {
        return LandsPlugin.getInstance();
    }

    static void log(String message) {
        LandsPlugin.getInstance().getPlugin().getLogger().info(message);
    }

    static void log(String message, Throwable throwable) {
        LandsPlugin.logError(message, throwable);
    }

    JavaPlugin getPlugin();

    Settings getSettings();

    default String getDataFolderPath() {
        return getPlugin().getDataFolder().getAbsolutePath();
    }
}
