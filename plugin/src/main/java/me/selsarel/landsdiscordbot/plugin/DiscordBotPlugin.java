package me.selsarel.landsdiscordbot.plugin;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

/**
 * The core, for the parts that reach it under this name.
 */
public interface DiscordBotPlugin {

    static LandsPlugin getInstance() {
        return LandsPlugin.getInstance();
    }
}
