/*
 * Answers Discord id lookups from DiscordSRV's account link manager, naming DiscordSRV as the
 * owning plug-in.
 */
package me.selsarel.landsdiscordbot.linkmanagers;

import java.util.UUID;

import me.selsarel.landsdiscordbot.api.manager.Linkmanager;

import org.bukkit.plugin.Plugin;

/**
 * The links kept by the DiscordSRV plug-in.
 */
public class DiscordSRV implements Linkmanager {

    @Override
    public Plugin getPlugin() {
        return github.scarsz.discordsrv.DiscordSRV.getPlugin();
    }

    @Override
    public String getDiscordId(UUID player) {
        // Fetches the link manager from the DiscordSRV instance on each lookup, caching nothing
        // here.
        return github.scarsz.discordsrv.DiscordSRV.getPlugin().getAccountLinkManager().getDiscordId(player);
    }
}
