/*
 * Builds a player record from explicit fields or from a JSON object; both paths end in the same
 * four-argument constructor.
 */
package me.selsarel.landsdiscordbot.playerdata.impl;

import com.google.gson.JsonObject;

import java.util.UUID;

import me.selsarel.landsdiscordbot.common.player.AbstractPlayerData;

/**
 * A player's name and skin, as kept in JSON.
 */
public class JsonPlayerData extends AbstractPlayerData {

    public JsonPlayerData(UUID uuid, String name, String skin, boolean isNameResolved) {
        super(uuid, name, skin, isNameResolved);
    }

    public JsonPlayerData(JsonObject json) {
        // A missing or malformed uuid key throws; absent name and skin stay null, and an absent
        // resolved key counts as false.
        this(UUID.fromString(json.get("uuid").getAsString()),
                json.has("name") ? json.get("name").getAsString() : null,
                json.has("skin") ? json.get("skin").getAsString() : null,
                json.has("resolved") && json.get("resolved").getAsBoolean());
    }
}
