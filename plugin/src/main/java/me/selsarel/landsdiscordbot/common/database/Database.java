package me.selsarel.landsdiscordbot.common.database;

import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import me.selsarel.landsdiscordbot.common.database.source.DataSource;
import me.selsarel.landsdiscordbot.common.player.AbstractPlayerData;
import me.selsarel.landsdiscordbot.common.player.PlayerData;
import me.selsarel.landsdiscordbot.core.database.PlayerDatabase;
import me.selsarel.landsdiscordbot.lib.node.type.NodeType;
import me.selsarel.landsdiscordbot.lib.util.Pair;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's storage: what it keeps across restarts, and the players' data while they are
 * online. {@link #initialize()} loads it, {@link #close()} saves and shuts it down; closing twice
 * does nothing the second time.
 */
public abstract class Database implements PlayerDatabase {
    protected final JavaPlugin plugin;
    private boolean open;

    protected Database(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void initialize() {
        onEnable();
        load(false);
        open = true;
    }

    public void close() {
        if (!open) {
            return;
        }
        open = false;
        shutdown();
        onDisable();
    }

    protected abstract void load(boolean reload);

    protected abstract void save();

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract void shutdown();

    protected abstract Collection<Pair<UUID, String>> getNameEntries();

    protected abstract DataSource getDataSource();

    public abstract CompletableFuture<? extends PlayerData> loadPlayerAsync(Player player, NodeType type);

    public abstract void unloadPlayer(UUID uuid, NodeType nodeType);

    public abstract AbstractPlayerData newPlayerData(UUID uuid, String name, String skin, boolean isNameResolved);

    public abstract AbstractPlayerData newPlayerData(JsonObject jsonObject);

    public abstract PlayerData getPlayerData(UUID uuid);

    public abstract PlayerData findPlayerData(UUID uuid);

    public abstract PlayerData getPlayerData(Player player);

    public abstract Collection<? extends PlayerData> getAllPlayerData();

    /**
     * Stores the player's name and skin.
     */
    public abstract void savePlayerData(AbstractPlayerData playerData);

    /**
     * Stores the players' names as resolved; completes with whether they were stored.
     */
    public abstract CompletableFuture<Boolean> saveNames(Collection<Pair<UUID, String>> names);

    /**
     * Drops the stored players whose names were never resolved.
     */
    public abstract void cleanup();
}
