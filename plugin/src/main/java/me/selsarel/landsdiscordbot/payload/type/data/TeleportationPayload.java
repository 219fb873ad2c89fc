/*
 * Carries a player's data object and UUID between servers so that the receiving server can merge
 * the data into that player's record. The handler applies it at once or caches it until the player
 * is loaded.
 */
package me.selsarel.landsdiscordbot.payload.type.data;

import com.google.gson.JsonObject;

import java.util.UUID;

import me.selsarel.landsdiscordbot.redis.topic.RedisMessage;
import me.selsarel.landsdiscordbot.plugin.player.PlayerData;

import org.jetbrains.annotations.NotNull;

public class TeleportationPayload extends RedisMessage<PlayerData> {

   public final JsonObject data;
   public final UUID player;


   public TeleportationPayload(PlayerData playerData) {
      super(playerData);
      // Keeps the JSON object returned by getData; apply later copies its entries.
      this.data = playerData.getData();
      this.player = playerData.getUuid();
   }

   public TeleportationPayload(JsonObject message, JsonObject data) {
      super(message);
      this.data = data.getAsJsonObject("data");
      this.player = UUID.fromString(data.get("uuid").getAsString());
   }

   @Override
   @NotNull
   public JsonObject toJson() {
      JsonObject json = super.toJson();
      json.addProperty("uuid", this.player.toString());
      json.add("data", this.value.getData());
      return json;
   }

   /**
    * Copies the carried data into the player's data on this server.
    */
   public void apply(PlayerData playerData) {
      // Entries are added one at a time into the object returned by getData, so keys the payload
      // does not carry stay as they were.
      this.data.entrySet().forEach(entry -> playerData.getData().add(entry.getKey(), entry.getValue()));
   }
}
