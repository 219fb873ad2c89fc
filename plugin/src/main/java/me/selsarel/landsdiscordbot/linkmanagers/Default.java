package me.selsarel.landsdiscordbot.linkmanagers;

import java.util.UUID;

import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.api.manager.Linkmanager;

import org.bukkit.plugin.Plugin;

/**
 * Used while no linking plug-in is present: no player is linked.
 */
public class Default implements Linkmanager {

    @Override
    public Plugin getPlugin() {
        return LandsDiscordBot.getPlugin();
    }

    @Override
    public String getDiscordId(UUID player) {
        return null;
    }
}
