package me.selsarel.landsdiscordbot.core;

import me.selsarel.landsdiscordbot.core.messages.Messages;
import me.selsarel.landsdiscordbot.core.messages.placeholder.PlaceholderParser;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The core as the display messages reach it: the one {@link LandsPlugin} instance.
 */
public interface PluginCore {

    static PluginCore getInstance() {
        return LandsPlugin.getInstance();
    }

    JavaPlugin getPlugin();

    PlaceholderParser getPlaceholderParser();

    Messages getMessages();
}
