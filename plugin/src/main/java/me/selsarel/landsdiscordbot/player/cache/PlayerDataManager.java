/*
 * Keeps an in-memory cache of player records keyed by UUID and, as a periodic task, refreshes the
 * names and skins of stale entries. update starts this task and an hourly database cleanup when
 * settings allow, then seeds the cache from online players. run works through a queue of outdated
 * records in batches, publishes the fetched names and skins through the Redis service and saves
 * changed names to the database. applyUpdates and updateName write changes from other sources into
 * the same map. Lookups that must not return null fall back to defaultData, which must be set
 * before they are called.
 */
package me.selsarel.landsdiscordbot.player.cache;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Queue;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.selsarel.landsdiscordbot.common.Core;
import me.selsarel.landsdiscordbot.common.cache.task.PeriodicTask;
import me.selsarel.landsdiscordbot.core.Settings;
import me.selsarel.landsdiscordbot.common.database.Database;
import me.selsarel.landsdiscordbot.payload.type.PayloadType;
import me.selsarel.landsdiscordbot.payload.type.data.PlayerNamesPayload;
import me.selsarel.landsdiscordbot.common.player.PlayerData;
import me.selsarel.landsdiscordbot.core.time.TimeUtil;
import me.selsarel.landsdiscordbot.lib.util.Pair;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerDataManager extends PeriodicTask {

    /**
     * The single store of cached records; addPlayer and putPlayer overwrite any entry with the
     * same UUID.
     */
    private final ConcurrentHashMap<UUID, PlayerData> playersByUuid = new ConcurrentHashMap<>();
    /**
     * Records waiting to be fetched. run refills it only once it is empty, so one batch of stale
     * players is worked off over several runs before new ones are picked. applyUpdates removes
     * records that another source has already refreshed.
     */
    private final Queue<PlayerData> pendingUpdates = new ConcurrentLinkedQueue<>();
    /**
     * Fallback record returned by the forced lookups and the getters below when a UUID or name is
     * not cached; it is dereferenced without a null check, so it must be assigned before those are
     * called.
     */
    public PlayerData defaultData;
    /**
     * Epoch milliseconds before which run does nothing; it starts at zero, so the first run is not
     * held back.
     */
    private long nextFetchTime;

    public PlayerDataManager() {
        // The first argument is a random multiple of 1000 ms from 0 to 8000 (nextInt(9) yields 0
        // to 8); the second is 3000 ms.
        super(new Random().nextInt(9) * 1000, 3000L);
    }

    @Override
    public final void update() {
        // The name updater and the cleanup task are scheduled only when settings enable them; the
        // seeding from online players below runs either way.
        if (Settings.isEnabled()) {
            super.update();
            // Anonymous task built with 3600000 ms (one hour) for both arguments that runs the
            // database cleanup; no reference to it is kept.
            new PeriodicTask(3600000L, 3600000L) {
                @Override
                public void run() {
                    Core.getInstance().getDatabase().cleanup();
                }
            }.update();
        }

        for (Player player : Core.getPlayerProvider().getOnlinePlayers()) {
            updatePlayer(player);
        }
    }

    /**
     * Refreshes the cached record from the live player, or creates one through the database with
     * the current name, no skin URL and the flag true. Because containsKey is checked first,
     * getPlayerData returns the cached record here and not defaultData.
     */
    public void updatePlayer(Player player) {
        UUID uuid = player.getUniqueId();
        if (playersByUuid.containsKey(uuid)) {
            PlayerData data = getPlayerData(uuid);
            data.update(player);
        } else {
            Database db = Core.getInstance().getDatabase();
            addPlayer(db.newPlayerData(uuid, player.getName(), null, true));
        }
    }

    /**
     * Applies the given name and skin updates to the cached player data.
     *
     * @param updates the updates
     */
    public final void applyUpdates(Collection<PlayerUpdate> updates) {
        // A cached record gets the new name and skin, is saved and is taken out of the pending
        // queue so run does not fetch it again; an unknown UUID gets a new record that is added
        // and then saved.
        updates.forEach(update -> {
            PlayerData playerData = getCachedPlayerData(update.uuid);
            if (playerData != null) {
                playerData.setName(update.name);
                try {
                    // A malformed URL is logged and the skin left as it was, but the new name is
                    // still saved below.
                    playerData.setSkinUrl(new URL(update.skinUrl));
                } catch (MalformedURLException ex) {
                    Core.logError("Received malformed skin url of player", ex);
                }

                playerData.save();
                pendingUpdates.remove(playerData);

            } else {
                PlayerData pd = Core.getInstance().getDatabase().newPlayerData(update.uuid, update.name, update.skinUrl, true);
                addPlayer(pd);
                pd.save();
            }
        });
    }

    /**
     * Only an unresolved cached record takes the name, and never the literal "unresolved";
     * resolved records keep theirs. An unknown UUID gets a new record with the given name, even
     * when that name is "unresolved".
     */
    public void updateName(Pair<UUID, String> pair) {
        PlayerData playerData = getCachedPlayerData(pair.getKey());
        if (playerData != null) {
            if (!playerData.isResolved() && !pair.getValue().equals("unresolved")) {
                playerData.setName(pair.getValue());
            }
        } else {
            addPlayer(Core.getInstance().getDatabase().newPlayerData(pair.getKey(), pair.getValue(), null, true));
        }
    }

    /**
     * Replaces any record with the same UUID and returns the given one, so callers can chain on
     * it.
     */
    public PlayerData addPlayer(PlayerData data) {
        playersByUuid.put(data.getUuid(), data);
        return data;
    }

    public boolean isLoaded(UUID uuid) {
        return playersByUuid.containsKey(uuid);
    }

    public @NotNull
    ItemStack getHead(UUID uuid) {
        PlayerData playerData = playersByUuid.get(uuid);
        return playerData != null ? playerData.getHead() : defaultData.getHead();
    }

    /**
     * An online player's live name takes precedence over the cached one, so a rename shows before
     * the cache is refreshed.
     */
    public @NotNull
    String getName(UUID uuid) {
        Player p = Bukkit.getPlayer(uuid);
        if (p != null) {
            return p.getName();
        }
        PlayerData playerData = playersByUuid.get(uuid);
        return playerData != null ? playerData.getName() : defaultData.getName();
    }

    public @NotNull
    PlayerData getPlayerData(UUID uuid) {
        return playersByUuid.getOrDefault(uuid, this.defaultData);
    }

    public @NotNull
    PlayerData getPlayerDataByName(@NotNull String name) {
        return findPlayer(name, true);
    }

    /**
     * Online players are matched by exact name through Bukkit and answered at once; otherwise
     * cached records are scanned case-insensitively and the first match in map order is returned.
     * With force true the result is never null, because an online player missing from the cache
     * and a miss both give defaultData; with force false both give null.
     */
    public PlayerData findPlayer(@NotNull String name, boolean force) {
        Player pOnline = Bukkit.getPlayerExact(name);
        if (pOnline != null) {
            return force ? getPlayerData(pOnline.getUniqueId()) : getCachedPlayerData(pOnline.getUniqueId());
        } else {
            for (PlayerData player : playersByUuid.values()) {
                if (player.getName().equalsIgnoreCase(name)) {
                    return player;
                }
            }
        }

        return force ? defaultData : null;
    }

    public @Nullable
    PlayerData getPlayerIfLoaded(@NotNull String name) {
        return findPlayer(name, false);
    }

    public @Nullable
    PlayerData getCachedPlayerData(UUID uuid) {
        return playersByUuid.get(uuid);
    }

    /**
     * Returns the map's live values view rather than a copy, so it reflects later additions and
     * removals.
     */
    public Collection<PlayerData> getAllPlayers() {
        return playersByUuid.values();
    }

    public @NotNull
    URL getSkinUrl(UUID uuid) {
        PlayerData playerData = playersByUuid.get(uuid);
        return playerData != null ? playerData.getSkinUrl() : defaultData.getSkinUrl();
    }

    public @NotNull
    UUID getUuidByName(String name) {
        return findUuid(name, true);
    }

    /**
     * Matches the same way as findPlayer, but an online player's UUID is returned even when that
     * player is not cached; with force true a miss gives defaultData's UUID, otherwise null.
     */
    public UUID findUuid(String name, boolean force) {
        Player pOnline = Bukkit.getPlayerExact(name);
        if (pOnline != null) {
            return pOnline.getUniqueId();
        } else {
            for (PlayerData player : playersByUuid.values()) {
                if (player.getName().equalsIgnoreCase(name)) {
                    return player.getUuid();
                }
            }
        }

        return force ? defaultData.getUuid() : null;
    }

    public boolean hasPlayer(UUID uuid) {
        return playersByUuid.containsKey(uuid);
    }

    public void putPlayer(PlayerData playerData) {
        playersByUuid.put(playerData.getUuid(), playerData);
    }

    /**
     * Resolved cached records are skipped. A player with no cached record, or with no name known
     * to the server, gets a fresh record (flag true only when a name exists), and that record
     * replaces any unresolved one already cached; otherwise the unresolved record takes the
     * server's name.
     */
    public void loadOfflinePlayers() {
        Database database = Core.getInstance().getDatabase();
        for (OfflinePlayer offlinePlayer : Bukkit.getOfflinePlayers()) {
            UUID uuid = offlinePlayer.getUniqueId();
            PlayerData playerData = getCachedPlayerData(uuid);
            if (playerData != null && playerData.isResolved()) {
                continue;
            }

            String name = offlinePlayer.getName();
            if (name == null || playerData == null) {
                addPlayer(database.newPlayerData(uuid, name, null, name != null));
            } else {
                playerData.setName(offlinePlayer.getName());
            }
        }
    }

    protected final void pauseFor(long seconds) {
        // For example, 30 sets the pause to end 30000 ms from now.
        nextFetchTime = System.currentTimeMillis() + (seconds * 1000);
    }

    public void removePlayer(UUID uid) {
        playersByUuid.remove(uid);
    }

    /**
     * Immutable holder of one player's name, skin URL as text and UUID; run builds these and
     * applyUpdates reads them.
     */
    public static class PlayerUpdate {
        public final String name, skinUrl;
        public final UUID uuid;

        public PlayerUpdate(String name, String skinUrl, UUID uuid) {
            this.name = name;
            this.skinUrl = skinUrl;
            this.uuid = uuid;
        }
    }

    @Override
    public void run() {
        if (nextFetchTime > System.currentTimeMillis()) {
            return;
        }

        try {
            if (playersByUuid.isEmpty()) {
                return;
            }

            // we have to see if all outdated players from the cache have changed their name
            // to update the names in the database as well.
            if (pendingUpdates.isEmpty()) {
                // The refill takes records that are outdated, not already fetching and for which
                // TimeUtil.diff with "H" gives more than 2 since the last update, sorted by
                // PlayerData's compareTo.
                pendingUpdates.addAll(this.playersByUuid.values().stream()
                        .filter(p -> {
                            return p.isOutdated()
                                    && !p.isFetching()
                                    && TimeUtil.diff(p.getLastUpdate().getTime(), "H") > 2;
                        })
                        .sorted(PlayerData::compareTo)
                        .toList());
            }

            int count = 0;
            Collection<PlayerUpdate> publishUpdates = new ArrayList<>();
            Collection<Pair<UUID, String>> saveNames = new ArrayList<>();
            while (!pendingUpdates.isEmpty()) {
                // count is checked before it is incremented, so each run polls at most 61 records:
                // after the 61st poll count is 61 and the loop breaks. The rest stay queued for
                // later runs.
                if (count > 60) {
                    break;
                }

                PlayerData playerData = pendingUpdates.poll();
                count++;

                PlayerData.FetchResult responseData;
                try {
                    // A failed fetch has already been polled, so the record leaves the queue until
                    // a later refill picks it again.
                    responseData = playerData.fetch(false);
                } catch (IOException ex) {
                    Core.logError("Couldn't fetch skin and name for player. " +
                            "Message from Mojang REST-API: " +
                            ex.getMessage() +
                            " Player: " +
                            playerData.toString());
                    continue;
                } catch (OutOfMemoryError ex) {
                    // An out-of-memory error ends the batch and pauses fetching for 30000 ms;
                    // results gathered so far are still published below.
                    Core.logError("Pausing skin fetching, since resource limits reached.");
                    pauseFor(30L);
                    break;
                } catch (Throwable ex) {
                    Core.logError("Failed to update player skin URL and/or name: " +
                                    ex.getMessage() +
                                    " Player: " +
                                    playerData.toString(),
                            ex);
                    continue;
                }

                // On status 429 the batch ends and pauseFor(30L) pauses fetching for 30000 ms; the
                // polled record is neither published nor put back in the queue.
                if (responseData.response.statusCode == 429) {
                    Core.logError("Encountered rate limiting at Mojang skin API. Pausing for two minutes.");
                    pauseFor(30L);
                    break;
                }

                // Name and skin are read from the record after the fetch, not from responseData.
                publishUpdates.add(new PlayerUpdate(playerData.getName(), playerData.getSkinUrl().toString(), playerData.getUuid()));

                // Only name changes go to the database; skin changes are only published.
                if (responseData.nameChanged) {
                    saveNames.add(new Pair<>(playerData.getUuid(), playerData.getName()));
                }
            }

            if (!publishUpdates.isEmpty()) {
                // All results of this run go out together in a single message.
                Core.getInstance().getRedisService().publish(PayloadType.PLAYER_NAMES_SKINS_UPDATED, new PlayerNamesPayload(publishUpdates));
            }

            if (!saveNames.isEmpty()) {
                // The save completes asynchronously; the log line runs only when the future yields
                // true.
                Core.getInstance().getDatabase().saveNames(saveNames).thenAccept(res -> {
                    if (res) {
                        Core.logInfo("Saved " + saveNames.size() + " name changes to the database.");
                    }
                });
            }
        } catch (Throwable e) {
            // Any other failure is logged here rather than thrown out of run.
            logError(e, "Failed to run player name updater.");
        }
    }
}
