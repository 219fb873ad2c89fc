package me.selsarel.landsdiscordbot.core;

/**
 * An entry name of the core: hands on to the one {@link LandsPlugin} instance.
 */
public interface Messages {

    static LandsPlugin getInstance() {
        return LandsPlugin.getInstance();
    }
}
