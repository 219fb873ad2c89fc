package me.selsarel.landsdiscordbot.listeners.bukkit;

import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.listeners.PluginListener;
import me.selsarel.landsdiscordbot.playerdata.PlayerDataManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Loads a player's Discord data on join and drops it on quit; tells the core of both, and hands its
 * name cache the joining player.
 */
public class PlayerListener implements Listener, PluginListener {
    private PlayerDataManager playerDataManager;

    @Override
    public boolean load() {
        playerDataManager = (PlayerDataManager) LandsDiscordBot.getPlugin().getDatabase();
        return true;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        playerDataManager.loadPlayer(e.getPlayer());
        LandsPlugin.getInstance().getPlayerDataManager().join(e.getPlayer());
        LandsPlugin.getInstance().getNameCache().updatePlayer(e.getPlayer());
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        playerDataManager.removePlayer(e.getPlayer());
        LandsPlugin.getInstance().getPlayerDataManager().quit(e.getPlayer());
    }
}
