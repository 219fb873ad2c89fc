/*
 * Starts loading the stored channel entries from PlayerDataManager as soon as it is built, and
 * logs either the failure or the number of entries now held.
 */
package me.selsarel.landsdiscordbot.channels;

import java.util.logging.Level;

import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.playerdata.PlayerDataManager;

/**
 * Restores the stored channel entries once the bot is loaded.
 */
public class ChannelsInitializer {

    public ChannelsInitializer(LandsDiscordBot plugin) {
        ((PlayerDataManager) plugin.getDatabase()).loadAll().whenComplete((v, e) -> {
            if (e != null) {
                LandsDiscordBot.log(Level.WARNING, "Failed to load the channels: " + e.getMessage());
            } else {
                // The count read here is the number of entries ChannelsManager held when loading
                // completed.
                LandsDiscordBot.log(Level.INFO, "Loaded " + plugin.getChannelsManager().getChannelCount() + " channels.");
            }
        });
    }
}
