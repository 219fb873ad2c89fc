package me.selsarel.landsdiscordbot.plugin.player;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * A player's data on this server, handed on to another server when the player moves there.
 */
public class PlayerData {
    private final UUID uuid;
    private final JsonObject data = new JsonObject();

    public PlayerData(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }

    public JsonObject getData() {
        return data;
    }
}
