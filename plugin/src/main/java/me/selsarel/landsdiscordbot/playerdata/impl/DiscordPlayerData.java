package me.selsarel.landsdiscordbot.playerdata.impl;

import java.util.UUID;

import me.selsarel.landsdiscordbot.common.player.AbstractPlayerData;

import org.bukkit.plugin.Plugin;

/**
 * An online player's data. The one made for a plug-in stands for every player without data.
 */
public class DiscordPlayerData extends AbstractPlayerData {

    public DiscordPlayerData(Plugin plugin) {
        this((UUID) null);
    }

    public DiscordPlayerData(UUID uuid) {
        super(uuid, null, null, false);
    }
}
