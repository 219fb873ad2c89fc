/*
 * Registers only when a channels manager exists, then has that manager remove each deleted land's
 * channel.
 */
package me.selsarel.landsdiscordbot.listeners.bukkit;

import me.selsarel.lands.api.events.LandDeleteEvent;
import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.listeners.PluginListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Removes a deleted land's channel entry and its channels.
 */
public class LandListener implements Listener, PluginListener {

    @Override
    public boolean load() {
        return LandsDiscordBot.getPlugin().getChannelsManager() != null;
    }

    /**
     * MONITOR priority with ignoreCancelled means this runs after other listeners and skips
     * deletions one of them cancelled.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLandDelete(LandDeleteEvent e) {
        LandsDiscordBot.getPlugin().getChannelsManager().removeChannel(e.getLand());
    }
}
