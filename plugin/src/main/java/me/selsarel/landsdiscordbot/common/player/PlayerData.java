package me.selsarel.landsdiscordbot.common.player;

import java.io.IOException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.UUID;

import me.selsarel.landsdiscordbot.core.util.HttpClient;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * A player's cached data: name and skin. Ordered by the time of the last update, oldest first.
 */
public interface PlayerData extends Comparable<PlayerData> {

    UUID getUuid();

    @NotNull
    String getName();

    void setName(String name);

    /**
     * The skin, or the default one while none is known.
     */
    @NotNull
    URL getSkinUrl();

    void setSkinUrl(URL url);

    @NotNull
    ItemStack getHead();

    /**
     * Whether the name is known to be the player's.
     */
    boolean isResolved();

    /**
     * Whether the name or the skin still has to be fetched.
     */
    boolean isOutdated();

    boolean isFetching();

    /**
     * When the name and skin were last fetched or given; epoch 0 if never.
     */
    Timestamp getLastUpdate();

    /**
     * Takes the name of the online player.
     */
    void update(Player player);

    /**
     * Stores the name and skin in the core's database.
     */
    void save();

    /**
     * Asks the session server for the player's name and skin and takes them.
     */
    FetchResult fetch(boolean unsigned) throws IOException, InterruptedException;

    class FetchResult {
        public final HttpClient.Response response;
        public final boolean nameChanged;

        public FetchResult(HttpClient.Response response, boolean nameChanged) {
            this.response = response;
            this.nameChanged = nameChanged;
        }
    }
}
