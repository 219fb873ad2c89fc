package me.selsarel.landsdiscordbot.api.manager;

import java.util.UUID;

import org.bukkit.plugin.Plugin;

/**
 * Links players to their Discord accounts.
 */
public interface Linkmanager {

    /**
     * The plug-in that keeps the links.
     */
    Plugin getPlugin();

    /**
     * The Discord user id linked to the player, or null.
     */
    String getDiscordId(UUID player);
}
