/*
 * Subscribes to two Redis topics and routes their payloads into the running plugin. createHandlers
 * builds one topic handler per PayloadType. A teleport payload is applied at once if the player
 * data manager already holds that player; otherwise it is parked in the expiring cache under the
 * player's UUID. Name and skin updates go straight to the player name manager. getPayload
 * completes the teleport path: code that has the player's data collects the parked payload by that
 * player's UUID.
 */
package me.selsarel.landsdiscordbot.payload;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.Executor;

import me.selsarel.landsdiscordbot.cache.ExpiringCache;
import me.selsarel.landsdiscordbot.cache.redis.RedisService;
import me.selsarel.landsdiscordbot.common.cache.redis.RedisHandlerBase;
import me.selsarel.landsdiscordbot.redis.topic.RedisTopic;
import me.selsarel.landsdiscordbot.redis.publish.RedisPublisher;
import me.selsarel.landsdiscordbot.core.messaging.source.MessageSender;
import me.selsarel.landsdiscordbot.plugin.DiscordBotPlugin;
import me.selsarel.landsdiscordbot.payload.type.PayloadType;
import me.selsarel.landsdiscordbot.payload.type.data.PlayerNamesPayload;
import me.selsarel.landsdiscordbot.payload.type.data.TeleportationPayload;
import me.selsarel.landsdiscordbot.plugin.player.PlayerData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractPayloadHandler extends RedisHandlerBase implements PayloadProvider {

   // Teleport data for players that are not loaded yet, kept until they join
   private final ExpiringCache<UUID, TeleportationPayload> cache = new ExpiringCache<>(60);


   public AbstractPayloadHandler(@NotNull RedisService.RedisConfig config, RedisPublisher redisPublisher) {
      super(config, redisPublisher);
   }

   @Override
   protected Collection<RedisTopic<?, ?>> createHandlers() {
      ArrayList<RedisTopic<?, ?>> list = new ArrayList<>();
      // deserialize builds a TeleportationPayload from the message and data JSON objects, and
      // handleMessage receives it; handle is left empty, so the work for this topic happens in
      // handleMessage.
      list.add(new RedisTopic<TeleportationPayload, PlayerData>(PayloadType.TELEPORTATION) {
         @Override
         @Nullable
         public Executor getExecutor() {
            return null;
         }

         @Override
         public TeleportationPayload deserialize(@NotNull JsonObject message, @NotNull JsonObject data) {
            return new TeleportationPayload(message, data);
         }

         @Override
         protected void handle(@NotNull MessageSender sender, @NotNull PlayerData value) {}

         @Override
         public Class<TeleportationPayload> getType() {
            return TeleportationPayload.class;
         }

         @Override
         public void handleMessage(@NotNull CharSequence charSequence, @NotNull TeleportationPayload teleportationPayload) {
            // Looks up the target by the UUID carried in the payload; a null result means this
            // server holds no data for that player yet.
            PlayerData playerData = DiscordBotPlugin.getInstance().getPlayerDataManager().getPlayerData(teleportationPayload.player);
            if(playerData == null) {
               // The payload waits here until getPayload is called with that player's data; later
               // payloads for the same UUID are put under the same key.
               AbstractPayloadHandler.this.cache.put(teleportationPayload.player, teleportationPayload);
            } else {
               // The player's data is already present, so the payload's JSON entries are merged in
               // now and nothing is cached.
               teleportationPayload.apply(playerData);
            }

         }
      });
      // Name and skin updates carry no value of their own, hence Object as the value type; handle
      // is empty and the whole update collection is passed to applyUpdates.
      list.add(new RedisTopic<PlayerNamesPayload, Object>(PayloadType.PLAYER_NAMES_SKINS_UPDATED) {
         @Override
         @Nullable
         public Executor getExecutor() {
            return null;
         }

         @Override
         public PlayerNamesPayload deserialize(@NotNull JsonObject message, @NotNull JsonObject data) {
            return new PlayerNamesPayload(message, data);
         }

         @Override
         protected void handle(@NotNull MessageSender sender, @NotNull Object value) {}

         @Override
         public Class<PlayerNamesPayload> getType() {
            return PlayerNamesPayload.class;
         }

         @Override
         public void handleMessage(@NotNull CharSequence charSequence, @NotNull PlayerNamesPayload payload) {
            DiscordBotPlugin.getInstance().getPlayerNameManager().applyUpdates(payload.players);
         }
      });
      return list;
   }

   @Override
   @Nullable
   public final TeleportationPayload getPayload(@NotNull PlayerData playerData) {
      // Uses the same UUID key that handleMessage used when parking the payload, and returns null
      // when nothing was parked for this player.
      return this.cache.remove(playerData.getUuid());
   }
}
