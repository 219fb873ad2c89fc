package me.selsarel.landsdiscordbot.common;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/**
 * An entry name of the core: hands on to the one {@link LandsPlugin} instance.
 */
public interface Core {

    static LandsPlugin getInstance() {
        return LandsPlugin.getInstance();
    }

    static TaskScheduler getScheduler() {
        return LandsPlugin.getScheduler();
    }

    /**
     * Where the online players come from: the server.
     */
    static Server getPlayerProvider() {
        return Bukkit.getServer();
    }

    static void logInfo(String message) {
        getInstance().getPlugin().getLogger().info(message);
    }

    static void logError(String message) {
        LandsPlugin.logError(message, null);
    }

    static void logError(String message, Throwable throwable) {
        LandsPlugin.logError(message, throwable);
    }
}
