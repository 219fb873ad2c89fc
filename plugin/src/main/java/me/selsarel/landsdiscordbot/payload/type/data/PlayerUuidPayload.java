/*
 * Carries one player's UUID as a Redis message, written under "player" by toJson and read back
 * from that key by the JSON constructor.
 */
package me.selsarel.landsdiscordbot.payload.type.data;

import com.google.gson.JsonObject;

import java.util.UUID;

import me.selsarel.landsdiscordbot.redis.topic.RedisMessage;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class PlayerUuidPayload extends RedisMessage<Player> {

   public final UUID playerId;


   public PlayerUuidPayload(Player player) {
      super(player);
      this.playerId = player.getUniqueId();
   }

   public PlayerUuidPayload(JsonObject message, JsonObject data) {
      super(message);
      // Throws if "player" is absent or is not a valid UUID string.
      this.playerId = UUID.fromString(data.get("player").getAsString());
   }

   @Override
   @NotNull
   public JsonObject toJson() {
      JsonObject json = super.toJson();
      json.addProperty("player", this.playerId.toString());
      return json;
   }
}
