package me.selsarel.landsdiscordbot.plugin.player;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.payload.PayloadProvider;
import me.selsarel.landsdiscordbot.payload.type.data.TeleportationPayload;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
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

    /**
     * An online player's data, loaded on first use.
     */
    @NotNull
    public PlayerData getPlayerData(Player player) {
        return players.computeIfAbsent(player.getUniqueId(), PlayerData::new);
    }

    /**
     * The data of the player of that name who has played here; null for an unknown name.
     */
    @Nullable
    public PlayerData getPlayerData(String name) {
        UUID uuid = findUniqueId(name, false);
        if (uuid == null) {
            return null;
        }
        PlayerData data = players.get(uuid);
        return data == null ? new PlayerData(uuid) : data;
    }

    /**
     * Starts the session of the joining player's data and hands it the teleport that waits for the
     * player, if another server sent one.
     */
    public void join(Player player) {
        PlayerData data = getPlayerData(player);
        data.onJoin(player);
        if (LandsPlugin.getInstance().getRedisService() instanceof PayloadProvider payloads) {
            TeleportationPayload payload = payloads.getPayload(data);
            if (payload != null) {
                payload.apply(data);
            }
        }
    }

    /**
     * Ends the session of the leaving player's data.
     */
    public void quit(Player player) {
        PlayerData data = players.get(player.getUniqueId());
        if (data != null) {
            data.onLogout();
        }
    }

    /**
     * The player of the UUID written in the text, or of that name: online, or with onlineOnly
     * false also one who has played here before. Null when there is none.
     */
    @Nullable
    public UUID findUniqueId(String input, boolean onlineOnly) {
        try {
            UUID uuid = UUID.fromString(input.trim());
            return Bukkit.getPlayer(uuid) != null || !onlineOnly && Bukkit.getOfflinePlayer(uuid).hasPlayedBefore() ? uuid : null;
        } catch (IllegalArgumentException e) {
            Player player = Bukkit.getPlayerExact(input.trim());
            if (player != null) {
                return player.getUniqueId();
            }
            OfflinePlayer offline = onlineOnly ? null : Bukkit.getOfflinePlayer(input.trim());
            return offline != null && offline.hasPlayedBefore() ? offline.getUniqueId() : null;
        }
    }
}
