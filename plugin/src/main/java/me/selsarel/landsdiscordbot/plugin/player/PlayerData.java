package me.selsarel.landsdiscordbot.plugin.player;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * A player's data on this server, handed on to another server when the player moves there.
 */
public class PlayerData extends me.selsarel.landsdiscordbot.data.PlayerData {
    private final JsonObject data = new JsonObject();

    public PlayerData(UUID uuid) {
        super(uuid, null);
    }

    public JsonObject getData() {
        return data;
    }
}
