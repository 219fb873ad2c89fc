package me.selsarel.landsdiscordbot.framework;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

/**
 * An entry name of the core: hands on to the one {@link LandsPlugin} instance.
 */
public interface Framework {

    static LandsPlugin getInstance() {
        return LandsPlugin.getInstance();
    }
}
