package me.selsarel.landsdiscordbot.core;

/**
 * The core, for the parts that reach it under this name.
 */
public interface BotPlugin {

    static LandsPlugin getInstance() {
        return LandsPlugin.getInstance();
    }
}
