/*
 * Declares how a pending teleport payload is fetched for a player, and builds Redis connection
 * settings from plugin configuration; AbstractPayloadHandler answers getPayload from its cache and
 * returns null when nothing is waiting.
 */
package me.selsarel.landsdiscordbot.payload;

import me.selsarel.landsdiscordbot.cache.redis.RedisService;
import me.selsarel.landsdiscordbot.cache.redis.RedisOperations;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.payload.type.data.TeleportationPayload;
import me.selsarel.landsdiscordbot.plugin.player.PlayerData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PayloadProvider extends RedisOperations {

   @Nullable
   TeleportationPayload getPayload(@NotNull PlayerData playerData);

   @NotNull
   static RedisService.RedisConfig redisConfig(ConfigBase config) {
      // Reads seven keys under database.redis and passes them in constructor order, so reordering
      // would silently swap values of the same type, such as the two ints or the four strings.
      String address = config.getString("database.redis.address");
      int port = config.getInt("database.redis.port");
      String username = config.getString("database.redis.username");
      String password = config.getString("database.redis.password");
      int databaseIndex = config.getInt("database.redis.database-index");
      String serverName = config.getString("database.redis.server-name");
      boolean master = config.getBoolean("database.redis.master");
      return new RedisService.RedisConfig(address, port, username, password, databaseIndex, serverName, master);
   }
}
