package me.selsarel.landsdiscordbot.plugin.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * The data of the players loaded on this server.
 */
public class PlayerDataManager {
    private final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();

    public void addPlayer(PlayerData playerData) {
        players.put(playerData.getUuid(), playerData);
    }

    /**
     * Null when the player's data is not loaded.
     */
    @Nullable
    public PlayerData getPlayerData(UUID uuid) {
        return players.get(uuid);
    }
}
