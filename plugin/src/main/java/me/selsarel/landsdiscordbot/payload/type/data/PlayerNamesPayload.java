/*
 * Carries a batch of player name and skin updates between servers. The collection constructor is
 * used when publishing and the JSON constructor when receiving. toJson writes the same keys that
 * the JSON constructor reads.
 */
package me.selsarel.landsdiscordbot.payload.type.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

import me.selsarel.landsdiscordbot.redis.topic.RedisMessage;
import me.selsarel.landsdiscordbot.player.cache.PlayerDataManager.PlayerUpdate;

import org.jetbrains.annotations.NotNull;

public class PlayerNamesPayload extends RedisMessage<Object> {

   public final Collection<PlayerUpdate> players;


   /**
    * Rejects an empty collection with IllegalStateException, so a published message holds at least
    * one update; the given collection is stored as is, not copied.
    */
   public PlayerNamesPayload(Collection<PlayerUpdate> names) {
      super((Object)null);
      if(names.isEmpty()) {
         throw new IllegalStateException("Can't publish empty update");
      } else {
         this.players = names;
      }
   }

   public PlayerNamesPayload(@NotNull JsonObject message, @NotNull JsonObject data) {
      super(message);
      this.players = new ArrayList<>();
      // Each array element must be an object with name, skin and uuid strings, and uuid must parse
      // as a UUID; an empty array yields an empty collection, unlike the publishing constructor.
      data.getAsJsonArray("players").forEach((element) -> {
         JsonObject object = element.getAsJsonObject();
         this.players.add(new PlayerUpdate(object.get("name").getAsString(), object.get("skin").getAsString(), UUID.fromString(object.get("uuid").getAsString())));
      });
   }

   @Override
   @NotNull
   public JsonObject toJson() {
      JsonObject json = super.toJson();
      JsonArray array = new JsonArray();
      this.players.forEach((update) -> {
         JsonObject object = new JsonObject();
         object.addProperty("uuid", update.uuid.toString());
         object.addProperty("name", update.name);
         // The skin URL goes out under "skin", the key the JSON constructor reads.
         object.addProperty("skin", update.skinUrl);
         array.add(object);
      });
      json.add("players", array);
      return json;
   }
}
