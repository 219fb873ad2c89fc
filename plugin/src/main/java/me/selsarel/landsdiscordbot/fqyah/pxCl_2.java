package me.selsarel.landsdiscordbot.fqyah;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;
import me.selsarel.landsdiscordbot.fqyah.kweH.pxCl.eLRfi;
import me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.GuiConfig;

/**
 * An entry name of the core: hands on to the one {@link LandsPlugin} instance.
 */
public interface pxCl_2 extends PluginCore {

    /**
     * Logs an error through the core.
     */
    static void pxCl(String message, Throwable throwable) {
        LandsPlugin.logError(message, throwable);
    }

    static pxCl_2 PvnLz() {
        return LandsPlugin.getInstance();
    }

    static TaskScheduler pxCl() {
        return LandsPlugin.getScheduler();
    }

    GuiConfig PDNzM();

    default eLRfi xTQlW() {
        return getPlaceholderParser();
    }
}
