package me.selsarel.landsdiscordbot.fqyah;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

/**
 * An entry name of the core: hands on to the one {@link LandsPlugin} instance.
 */
public interface pxCl_2 {

    /**
     * Logs an error through the core.
     */
    static void pxCl(String message, Throwable throwable) {
        LandsPlugin.logError(message, throwable);
    }
}
