/*
 * Holds one player's stored state: a profile with name and skin, a head item built from that skin,
 * per-reward progress counters in seconds, the last-seen time and the playtime. It is built either
 * from a JSON object of the shape toJson writes, or from a UUID and an optional name, and both
 * paths go through the private constructor, which creates the profile and applies any skin URL to
 * both the profile and the head. Playtime is seeded once from the server's PLAY_ONE_MINUTE
 * statistic and then grows by session deltas, which onJoin, getPlaytime, updatePlaytime and logout
 * keep in step through sessionStart. refreshProfile reloads the name and skin from the Mojang
 * session server or from the registered skin providers.
 */
package me.selsarel.landsdiscordbot.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.util.HttpClient;
import me.selsarel.landsdiscordbot.core.util.Ratio;
import me.selsarel.landsdiscordbot.core.reward.RewardConfig;
import me.selsarel.landsdiscordbot.core.item.ItemStackUtil;
import me.selsarel.landsdiscordbot.core.integration.skin.SkinProvider;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PlayerData {
    /**
     * One plain head item shared by every instance until updateHead replaces the field; getHead
     * returns this same object, so a change made to it would show for every player without a skin.
     */
    private static final ItemStack DEFAULT_HEAD = new ItemStack(Material.PLAYER_HEAD);
    /**
     * Seconds counted per reward id; keys come from RewardConfig.rewardIds in addProgress or from
     * the saved JSON.
     */
    private final Map<String, Long> progress = new HashMap<>();
    private final UUID uuid;
    /**
     * Time of the last profile refresh. It starts at epoch 0, so compareTo ranks data that was
     * never refreshed lowest.
     */
    private final Timestamp lastUpdate = new Timestamp(0);
    protected ItemStack head = DEFAULT_HEAD;
    /**
     * Milliseconds of the last logout; 0 means unknown, which getLastSeen resolves from the
     * server's records when it is asked.
     */
    private long lastSeen;
    private static final URL DEFAULT_SKIN;
    @Deprecated
    private final GameProfile gameProfile = new GameProfile(UUID.randomUUID(), "Steve");
    /**
     * Set once playtime has been seeded from the statistic; until then isTracking is false and
     * updatePlaytime adds nothing unless forced.
     */
    private boolean statLoaded;
    /**
     * Playtime in seconds.
     */
    private long playtime = 0;
    private PlayerProfile profile;

    /**
     * The id and name members must be present, because get returns null for a missing member and
     * the chained getAsString then throws; skin is optional.
     */
    public PlayerData(JsonObject jsonObject) {
        this(UUID.fromString(jsonObject.get("id").getAsString()), jsonObject.get("name").getAsString(), jsonObject.has("skin") ? jsonObject.get("skin").getAsString() : null);

        // Every saved counter is read back as a long, including ids that are no longer configured;
        // toJson drops those again when saving.
        if (jsonObject.has("progress")) {
            JsonObject rewards = jsonObject.getAsJsonObject("progress");
            for (Entry<String, JsonElement> entry : rewards.entrySet()) {
                progress.put(entry.getKey(), entry.getValue().getAsLong());
            }
        }

        // Without a logout member, lastSeen stays 0 so that getLastSeen falls back to the server's
        // record.
        if (jsonObject.has("logout")) {
            lastSeen = jsonObject.get("logout").getAsLong();
        } else {
            lastSeen = 0;
        }

        syncOnline();
    }

    /**
     * For a player who is online now, runs onJoin so the session clock starts and the live name
     * replaces the stored one.
     */
    private void syncOnline() {
        Player player = getPlayer();
        if (player != null) {
            onJoin(player);
        }
    }

    public PlayerData(UUID uuid, @Nullable String name) {
        this(uuid, name, null);
    }

    /**
     * A null name becomes "undefined" in the profile. A skin URL that fails to parse is logged and
     * skipped, so the default head stays. lastUpdate is stamped only when both a skin and a name
     * were supplied.
     */
    private PlayerData(UUID uuid, @Nullable String name, @Nullable String skull) {
        Objects.requireNonNull(uuid, "UUID can't be null");
        this.uuid = uuid;
        this.profile = LandsPlugin.getInstance().getProfileFactory().createProfile(uuid, name == null ? "undefined" : name);

        if (skull != null) {
            try {
                URL url = new URL(skull);
                this.profile.getTextures().setSkin(url);
                updateHead(url);
            } catch (MalformedURLException e) {
                LandsPlugin.warn("Invalid skin URL for player: " + uuid.toString() + " URL: " + skull);
            }

            if (name != null) {
                this.lastUpdate.setTime(System.currentTimeMillis());
            }
        }

        syncOnline();
    }

    /**
     * Adds the seconds to every configured reward id at once and creates any missing counter at
     * that value; zero or negative input is ignored. Example: with ids a and b and progress
     * {a=30}, addProgress(10) gives {a=40, b=10}.
     */
    public void addProgress(long seconds) {
        if (seconds < 1) {
            return;
        }

        for (String permId : RewardConfig.rewardIds) {
            if (this.progress.containsKey(permId)) {
                this.progress.replace(permId, this.progress.get(permId) + seconds);
            } else {
                this.progress.put(permId, seconds);
            }
        }
    }

    /**
     * Orders by lastUpdate: the older refresh sorts first, and equal times give 0.
     */
    public int compareTo(@NotNull PlayerData playerData) {
        if (playerData.lastUpdate.before(this.lastUpdate)) {
            return 1;
        } else if (playerData.lastUpdate.after(this.lastUpdate)) {
            return -1;
        }

        return 0;
    }

    /**
     * The first call seeds playtime from PLAY_ONE_MINUTE, which counts ticks, so dividing by 20
     * gives seconds (72000 ticks become 3600 seconds). Later calls add the running session through
     * updatePlaytime. The seconds are then converted to the requested unit, truncating, so 3599
     * seconds is 0 hours.
     */
    public long getPlaytime(TimeUnit timeUnit) {
        if (!statLoaded) {
            Player player = Bukkit.getPlayer(this.uuid);
            if (player == null) {
                // An offline player gets no session start here, so tracking waits for onJoin.
                playtime = Bukkit.getOfflinePlayer(this.uuid).getStatistic(Statistic.PLAY_ONE_MINUTE) / 20;
            } else {
            	playtime = player.getStatistic(Statistic.PLAY_ONE_MINUTE) / 20;
                // The statistic already holds this session so far, so the session counts from now.
                sessionStart = System.currentTimeMillis();
            }
            statLoaded = true;
        } else {
            updatePlaytime(false);
        }

        return timeUnit.convert(playtime, TimeUnit.SECONDS);
    }

    @NotNull
    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @NotNull
    public final PlayerProfile getPlayerProfile() {
        return profile;
    }

    @NotNull
    public ItemStack getHead() {
        return head;
    }

    /**
     * Returns the live Timestamp, so a caller that changes it also changes how this object
     * compares.
     */
    public Timestamp getLastUpdate() {
        return lastUpdate;
    }

    public long getLastSeen() {
        return getLastSeen(true);
    }

    /**
     * Resolves an unknown lastSeen when it is asked. An online player gets the current time, which
     * is cached. An offline player who has played before gets the server's last-seen time, falling
     * back to getLastPlayed on servers that lack getLastSeen. If the value is still 0 and
     * correctMapDelete is set, the current time is returned without caching it. Example: for a
     * UUID that never joined, the call returns now with true and 0 with false.
     */
    public long getLastSeen(boolean correctMapDelete) {
        if (lastSeen == 0) {
            Player player = Bukkit.getPlayer(uuid);
            if (player == null) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
                if (op.hasPlayedBefore()) {
                    try {
                        this.lastSeen = op.getLastSeen();
                    } catch (NoSuchMethodError ex) {
                        this.lastSeen = op.getLastPlayed();
                    }
                }

                if (correctMapDelete && lastSeen == 0) {
                    return System.currentTimeMillis();
                }
            } else {
                this.lastSeen = System.currentTimeMillis();
            }
        }

        return lastSeen;
    }

    /**
     * Falls back to "Steve" when the profile carries no name.
     */
    @NotNull
    public String getName() {
        String name = this.profile.getName();
        return name == null ? "Steve" : name;
    }

    @Nullable
    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    /**
     * An id that was never counted reads as 0.
     */
    public long getProgress(String id) {
        return this.progress.getOrDefault(id, 0L);
    }

    @NotNull
    public UUID getUuid() {
        return uuid;
    }

    /**
     * Stamps lastSeen with the current time and adds the finished session to playtime; the method
     * is final, so subclasses cannot change this order.
     */
    public final void onLogout() {
        logout();
    }

    private long sessionStart = 0;
    static {
        try {
            DEFAULT_SKIN = new URL("https://textures.minecraft.net/texture/31f477eb1a7beee631c2ca64d06f8f68fa93a3386d04452ab27f43acdf1b60cb");
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Marks now as the session start that updatePlaytime measures from, and takes the player's
     * current name.
     */
    public final void onJoin(Player player) {
        this.sessionStart = System.currentTimeMillis();
        updateName(player.getName());
    }

    /**
     * Stores 0 instead of removing the entry, so addProgress goes on counting from zero; toJson
     * leaves zero counters out.
     */
    public void resetProgress(String id) {
        this.progress.put(id, 0L);
    }

    /**
     * Goes through getLastSeen(true), so a player with no record anywhere counts as seen just now
     * and is therefore active.
     */
    public boolean isActive() {
        long logout = getLastSeen();
        // Active means online, or under 7 days since last seen, as measured by Ratio.since in "d".
        return isOnline() || Ratio.since(logout, "d") < 7;
    }

    /**
     * Writes the raw lastSeen field rather than getLastSeen, so an unknown time stays 0 on disk.
     * Progress is written only when RewardConfig.rewards is set, and only for non-zero counters
     * whose id is a configured reward. The progress member is omitted when nothing qualifies. The
     * result can be read back by the JSON constructor.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", getUuid().toString());
        json.addProperty("name", getName());
        json.addProperty("logout", this.lastSeen);

        URL skinURL = getSkinUrl();
        if (skinURL != null) {
            json.addProperty("skin", skinURL.toString());
        }

        if (RewardConfig.rewards != null) {
            JsonObject rewards = new JsonObject();
            for (Entry<String, Long> entry : progress.entrySet()) {
                if (entry.getValue() != 0 && RewardConfig.rewards.containsKey(entry.getKey())) {
                    rewards.addProperty(entry.getKey(), entry.getValue());
                }
            }

            if (rewards.size() != 0) {
                json.add("progress", rewards);
            }
        }

        return json;
    }

    @Override
    public String toString() {
        return "PlayerInfo{id=\"" + uuid.toString() + "\",current-name=\"" + getName() + "\"}";
    }

    /**
     * A null URL keeps the current head.
     */
    private void updateHead(@Nullable URL url) {
        if (url != null) {
            this.head = ItemStackUtil.createHead(url.toString());
        }
    }

    /**
     * Writes the textures back with setTextures so the profile keeps the change, then rebuilds the
     * head from the same URL.
     */
    public void setSkin(@NotNull URL url) {
        PlayerTextures playerTextures = profile.getTextures();
        playerTextures.setSkin(url);

        profile.setTextures(playerTextures);
        updateHead(url);
    }

    /**
     * Treats any UUID whose first three groups are all zeros as fake.
     */
    private static boolean isFakeUuid(UUID uuid) {
        return uuid.toString().startsWith("00000000-0000-0000");
    }

    public final boolean isFake() {
        return isFakeUuid(uuid);
    }

    /**
     * Stamps lastUpdate before the request, so a failed request still counts as a refresh for
     * compareTo. The session profile is fetched with the dashes stripped from the UUID. The name
     * is applied first. For the skin, the first provider that returns a URL wins. Exceptions from
     * the HTTP call, the parsing or the URL propagate to the caller.
     */
    public void refreshProfile() throws Exception {
        lastUpdate.setTime(System.currentTimeMillis());
        JsonElement jsonElement = JsonParser.parseString(HttpClient.get("https://sessionserver.mojang.com/session/minecraft/profile/" + uuid.toString().replace("-", "") + "?unsigned=false"));

        if (!jsonElement.isJsonNull()) {
            JsonObject main = jsonElement.getAsJsonObject();
            updateName(main.get("name").getAsString());

            boolean setSkin = false;
            for (SkinProvider provider : SkinProvider.providers) {
                URL url = provider.getSkin(uuid);
                if (url != null) {
                    setSkin(url);
                    setSkin = true;
                    break;
                }
            }

            // no provider had a skin, fall back to the textures property of the session profile
            if (!setSkin) {
                String val = null;
                // Takes the first property named textures, ignoring case; if that property has no
                // value, the search stops with val still null and no skin is set.
                JsonArray props = main.getAsJsonArray("properties");
                for (JsonElement prop : props) {
                    JsonObject obj = prop.getAsJsonObject();

                    if (!obj.has("name") || !obj.get("name").getAsString().equalsIgnoreCase("textures")) {
                        continue;
                    }

                    if (obj.has("value")) {
                        val = obj.get("value").getAsString();
                    }

                    break;
                }

                if (val != null) {
                    // The property value is Base64-encoded JSON with the skin URL at
                    // textures.SKIN.url; a profile without a SKIN entry makes get return null and
                    // the chain throw.
                    byte[] decodedBytes = Base64.getDecoder().decode(val);

                    JsonObject obj = JsonParser.parseString(new String(decodedBytes)).getAsJsonObject();
                    String url = obj.get("textures").getAsJsonObject().get("SKIN").getAsJsonObject().get("url").getAsString();
                    setSkin(new URL(url));
                }
            }
        }
    }

    @Nullable
    private URL getSkinUrl() {
        return profile.getTextures().getSkin();
    }

    /**
     * Never returns null: without a skin it gives the fixed default texture URL.
     */
    @NotNull
    public final URL getSkinOrDefault() {
        URL url = getSkinUrl();
        return url == null ? DEFAULT_SKIN : url;
    }

    /**
     * Newlines are removed and the name is trimmed before the comparison. A profile without a name
     * never equals the new name, so in that case the new name is always applied.
     */
    public void updateName(String name) {
        if (name == null) {
            return;
        }

        name = name.replace("\n", "").trim();

        // A change in case alone keeps the current profile. Any other change replaces it, keeping
        // the skin.
        if (!name.equalsIgnoreCase(profile.getName())) {
            PlayerTextures textures = profile.getTextures();
            this.profile = LandsPlugin.getInstance().getProfileFactory().createProfile(uuid, name);
            this.profile.setTextures(textures);
        }
    }

    /**
     * True as soon as any counter is positive.
     */
    protected boolean hasProgress() {
        for (Entry<String, Long> entry : progress.entrySet()) {
            if (entry.getValue() > 0) {
                return true;
            }
        }

        return false;
    }

    public final boolean isOnline() {
        return Bukkit.getPlayer(uuid) != null;
    }

    /**
     * Because of operator precedence the guard reads (!force && !isTracking()) || !isOnline(): an
     * offline player always gets 0, even when forced, and force only skips the tracking check.
     * Otherwise it adds whatever Ratio.secondsSince reports for sessionStart and then restarts the
     * clock, so the same interval is never counted twice.
     */
    public final long updatePlaytime(boolean force) {
        if (!force && !isTracking() || !isOnline()) {
            return 0;
        }

        long add = Ratio.secondsSince(sessionStart);
        playtime += add;

        sessionStart = System.currentTimeMillis();
        return add;
    }

    /**
     * Requires both a seeded playtime and a started session.
     */
    private boolean isTracking() {
        return statLoaded && sessionStart > 0;
    }

    /**
     * lastSeen is set first. The added time depends on the player still being reported online,
     * since updatePlaytime skips offline players.
     */
    private void logout() {
        this.lastSeen = System.currentTimeMillis();
        updatePlaytime(false);
    }

    @Nullable
    private me.selsarel.landsdiscordbot.core.data.teleport.TeleportTask teleportTask;
    @Nullable
    private me.selsarel.landsdiscordbot.core.player.teleport.Teleportation teleportation;

    public void sendMessage(String key) {
        sendMessage(key, null, null);
    }

    /**
     * Sends the chat message under the key, in the player's language, if the player is online; a
     * text that is no key is sent as it is, its placeholders replaced.
     */
    public void sendMessage(String key, @Nullable String[] placeholders, @Nullable String[] values) {
        Player player = getPlayer();
        if (player != null) {
            me.selsarel.landsdiscordbot.core.locale.Message message = me.selsarel.landsdiscordbot.core.locale.Locales.forPlayer(player).getMessage(key);
            player.sendMessage((message == null ? new me.selsarel.landsdiscordbot.core.locale.Message(key) : message).format(placeholders, values));
        }
    }

    @Nullable
    public me.selsarel.landsdiscordbot.core.data.teleport.TeleportTask getTeleportTask() {
        return teleportTask;
    }

    /**
     * The teleport the player waits for; the flag tells whether an unsafe destination ends with it
     * (false leaves it to the confirm command).
     */
    public void setTeleportTask(@Nullable me.selsarel.landsdiscordbot.core.data.teleport.TeleportTask teleportTask, boolean clearUnsafeDest) {
        this.teleportTask = teleportTask;
    }

    @Nullable
    public me.selsarel.landsdiscordbot.core.player.teleport.Teleportation getTeleportation() {
        return teleportation;
    }

    public void setTeleportation(@Nullable me.selsarel.landsdiscordbot.core.player.teleport.Teleportation teleportation, boolean remove) {
        this.teleportation = teleportation;
    }

    /**
     * True while either a pending teleport task or an active teleportation is held.
     */
    public boolean isTeleporting() {
        return teleportTask != null || teleportation != null;
    }
}
