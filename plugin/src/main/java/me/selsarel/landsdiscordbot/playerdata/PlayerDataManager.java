/*
 * Keeps one DiscordPlayerData per online player in an in-memory map keyed by UUID. loadPlayer adds
 * entries, and removePlayer and unloadPlayer remove them. getPlayerData falls back to a single
 * shared default object for unknown players, while findPlayerData returns null for them. Many
 * inherited Database hooks do nothing here: no data source, no name entries, an async load that
 * completes with null, and an empty getAllPlayerData. Subclasses provide loadAll and saveAll for
 * channel entries.
 */
package me.selsarel.landsdiscordbot.playerdata;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.channel.ChannelEntry;
import me.selsarel.landsdiscordbot.common.database.Database;
import me.selsarel.landsdiscordbot.common.database.source.DataSource;
import me.selsarel.landsdiscordbot.common.player.AbstractPlayerData;
import me.selsarel.landsdiscordbot.common.player.PlayerData;
import me.selsarel.landsdiscordbot.lib.node.type.NodeType;
import me.selsarel.landsdiscordbot.lib.util.Pair;
import me.selsarel.landsdiscordbot.playerdata.impl.DiscordPlayerData;
import me.selsarel.landsdiscordbot.playerdata.impl.JsonPlayerData;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PlayerDataManager extends Database {
    /**
     * One worker thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    protected final String dataPath;

    private final DiscordPlayerData defaultPlayerData;
    /**
     * A plain HashMap holding only players added through loadPlayer.
     */
    private final Map<UUID, DiscordPlayerData> players = new HashMap<>();

    public PlayerDataManager() {
        super(LandsDiscordBot.getPlugin());
        this.defaultPlayerData = new DiscordPlayerData(plugin);
        // Resolves to the data folder's absolute path plus a "Data" folder. The trailing separator
        // lets a file name be appended directly.
        this.dataPath = LandsDiscordBot.getPlugin().getDataFolder().getAbsolutePath() + File.separator + "Data" + File.separator;
    }


    @Override public void onEnable() {}

    @Override
    protected Collection<Pair<UUID, String>> getNameEntries() {
        return new ArrayList<>();
    }

    @Override public void onDisable() {}
    @Override public CompletableFuture<? extends PlayerData> loadPlayerAsync(@NotNull Player player, @NotNull NodeType type) {
        // Completes at once with null, so callers of this path get no player data.
        return CompletableFuture.completedFuture(null);
    }
    @Override protected DataSource getDataSource() { return null; }
    @Override public void unloadPlayer(@NotNull UUID uuid, @NotNull NodeType nodeType) {this.players.remove(uuid);}
    /**
     * Saving happens on shutdown, after which the worker thread ends once its queued tasks are
     * done. Unloading a player only removes it from the map.
     */
    @Override public void shutdown() {this.save(); this.executor.shutdown();}
    /**
     * Records created through these factory methods are JsonPlayerData, not the DiscordPlayerData
     * kept in the map.
     */
    @Override public AbstractPlayerData newPlayerData(UUID uuid, String name, String skin, boolean isNameResolved) {return new JsonPlayerData(uuid, name, skin, isNameResolved);}
    @Override
    public AbstractPlayerData newPlayerData(JsonObject jsonObject) { return new JsonPlayerData(jsonObject);}

    @Override
    @NotNull
    public PlayerData getPlayerData(UUID uuid) {
        DiscordPlayerData playerData = this.players.get(uuid);
        // Every unknown UUID gets the same default object, so changing it affects all of them.
        return playerData == null ? this.defaultPlayerData : playerData;
    }

    @Override
    @Nullable
    public PlayerData findPlayerData(UUID uuid) {
        return this.players.get(uuid);
    }

    @Override
    @NotNull
    public PlayerData getPlayerData(Player player) {
        // Behaves like the UUID lookup, keyed by the player's UUID.
        return this.players.getOrDefault(player.getUniqueId(), this.defaultPlayerData);
    }

    @Override
    public Collection<? extends PlayerData> getAllPlayerData() {
        // Always empty, even when the map holds players.
        return Collections.emptyList();
    }

    public void reload() {
        load(true);
    }

    public void loadPlayer(Player player){
        // Replaces any existing entry for this UUID with a fresh DiscordPlayerData.
        this.players.put(player.getUniqueId(), new DiscordPlayerData(player.getUniqueId()));
    }

    public abstract CompletableFuture<Void> loadAll();
    public abstract CompletableFuture<Void> saveAll(Collection<ChannelEntry> entries);

    public void removePlayer(Player player) {
        // Removes the same entry that loadPlayer added for this player.
        this.players.remove(player.getUniqueId());
    }
}
