package me.selsarel.landsdiscordbot.library;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;
import me.selsarel.landsdiscordbot.library.gui.config.GuiConfig;

/**
 * An entry name of the core: hands on to the one {@link LandsPlugin} instance.
 */
public interface LibraryCore extends PluginCore {

    /**
     * Logs an error through the core.
     */
    static void logError(String message, Throwable throwable) {
        LandsPlugin.logError(message, throwable);
    }

    static LibraryCore getInstance() {
        return LandsPlugin.getInstance();
    }

    static TaskScheduler getScheduler() {
        return LandsPlugin.getScheduler();
    }

    GuiConfig getGuiConfig();
}
