package me.selsarel.landsdiscordbot.playerdata.impl;

import java.util.UUID;

import me.selsarel.landsdiscordbot.common.player.PlayerData;

import org.bukkit.plugin.Plugin;

/**
 * An online player's data. The one made for a plug-in stands for every player without data.
 */
public class DiscordPlayerData implements PlayerData {
    private final UUID uuid;

    public DiscordPlayerData(Plugin plugin) {
        this((UUID) null);
    }

    public DiscordPlayerData(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }
}
