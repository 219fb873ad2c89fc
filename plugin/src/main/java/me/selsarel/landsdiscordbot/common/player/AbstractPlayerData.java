/*
 * Keeps a player's UUID, name, skin URL and resolved flag, which are refreshed from the online
 * player or by fetch against the session server and stored through the core's database. toJson
 * writes the same fields out. Instances are ordered by their lastUpdate stamp, so entries that
 * were never stamped (epoch 0) sort ahead of those stamped recently.
 */
package me.selsarel.landsdiscordbot.common.player;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.UUID;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.item.ItemStackUtil;
import me.selsarel.landsdiscordbot.core.util.HttpClient;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

/**
 * Player data with the player's name and skin as last resolved. A missing name reads as
 * "unresolved"; a missing or malformed skin as the default skin.
 */
public abstract class AbstractPlayerData implements PlayerData {
    /**
     * The UUID is appended without dashes, followed by the unsigned query flag.
     */
    private static final String PROFILE_URL = "https://sessionserver.mojang.com/session/minecraft/profile/";
    /**
     * Used only while no skin is stored; getSkinUrl parses it anew on each call.
     */
    private static final String DEFAULT_SKIN = "https://textures.minecraft.net/texture/31f477eb1a7beee631c2ca64d06f8f68fa93a3386d04452ab27f43acdf1b60cb";
    protected final UUID uuid;
    protected String name;
    protected URL skin;
    protected boolean resolved;
    private final Timestamp lastUpdate;
    /**
     * Volatile, so isFetching called from another thread sees a fetch that is in progress.
     */
    private volatile boolean fetching;

    protected AbstractPlayerData(UUID uuid, String name, String skin, boolean resolved) {
        this.uuid = uuid;
        this.name = name;
        // A null or malformed skin string leaves skin null, so the entry shows the default skin
        // and reads as outdated.
        this.skin = url(skin);
        this.resolved = resolved;
        // Given both a name and a skin, the entry counts as just updated; else it is first in line.
        this.lastUpdate = new Timestamp(name != null && this.skin != null ? System.currentTimeMillis() : 0);
    }

    private static URL url(String url) {
        try {
            return url == null ? null : new URL(url);
        } catch (MalformedURLException e) {
            // A malformed address yields null instead of throwing, for the constructor and for
            // getSkinUrl alike.
            return null;
        }
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public @NotNull String getName() {
        return name == null ? "unresolved" : name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public @NotNull URL getSkinUrl() {
        return skin == null ? url(DEFAULT_SKIN) : skin;
    }

    @Override
    public void setSkinUrl(URL url) {
        this.skin = url;
    }

    @Override
    public @NotNull ItemStack getHead() {
        return ItemStackUtil.createHead(getSkinUrl().toString());
    }

    @Override
    public boolean isResolved() {
        return resolved;
    }

    @Override
    public boolean isOutdated() {
        // True when the name is unresolved or no skin is stored; showing the default skin does not
        // count as having one.
        return !resolved || skin == null;
    }

    @Override
    public boolean isFetching() {
        return fetching;
    }

    @Override
    public Timestamp getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public void update(Player player) {
        name = player.getName();
        // Takes only the name; the skin and lastUpdate are left as they were.
        resolved = true;
    }

    @Override
    public void save() {
        LandsPlugin.getInstance().getDatabase().savePlayerData(this);
    }

    /**
     * The JSON form that {@code JsonPlayerData} reads back.
     */
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("uuid", uuid.toString());
        // A null name is left out of the JSON while resolved is always written, so an unresolved
        // entry reads back the same way.
        if (name != null) {
            json.addProperty("name", name);
        }
        if (skin != null) {
            json.addProperty("skin", skin.toString());
        }
        json.addProperty("resolved", resolved);
        return json;
    }

    /**
     * Only an answer with status 200 changes the entry. The update time is stamped first, so a
     * failed fetch also waits its turn again.
     */
    @Override
    public FetchResult fetch(boolean unsigned) throws IOException, InterruptedException {
        fetching = true;
        // setTime changes the very object that getLastUpdate hands out, so the entry moves to the
        // back of the compareTo order even when the request then throws.
        lastUpdate.setTime(System.currentTimeMillis());
        try {
            // For example, UUID 123e4567-e89b-12d3-a456-426614174000 asks for
            // .../profile/123e4567e89b12d3a456426614174000?unsigned=true.
            HttpClient.Response response = HttpClient.request(PROFILE_URL + uuid.toString().replace("-", "") + "?unsigned=" + unsigned);
            if (response.statusCode != 200) {
                return new FetchResult(response, false);
            }

            JsonObject profile = JsonParser.parseString(response.body).getAsJsonObject();
            String fetched = profile.get("name").getAsString();
            // Compared with the old name, so a first resolve from null counts as a change.
            boolean nameChanged = !fetched.equals(name);
            name = fetched;
            resolved = true;
            // The "textures" property holds Base64 JSON with the skin's address at textures.SKIN.url.
            for (JsonElement element : profile.getAsJsonArray("properties")) {
                JsonObject property = element.getAsJsonObject();
                if (property.get("name").getAsString().equals("textures")) {
                    JsonObject textures = JsonParser.parseString(new String(Base64.getDecoder().decode(property.get("value").getAsString()), StandardCharsets.UTF_8))
                            .getAsJsonObject().getAsJsonObject("textures");
                    if (textures.has("SKIN")) {
                        // The skin is replaced only when the textures object has a SKIN entry;
                        // otherwise the stored skin stays.
                        skin = new URL(textures.getAsJsonObject("SKIN").get("url").getAsString());
                    }
                }
            }
            return new FetchResult(response, nameChanged);
        } finally {
            // Cleared after a success, a non-200 answer and an exception alike.
            fetching = false;
        }
    }

    @Override
    public int compareTo(@NotNull PlayerData other) {
        // Compares only the stamps, so two entries stamped at the same millisecond compare as
        // equal.
        return lastUpdate.compareTo(other.getLastUpdate());
    }

    @Override
    public String toString() {
        return "PlayerData{uuid=" + uuid + ", name=" + name + "}";
    }
}
