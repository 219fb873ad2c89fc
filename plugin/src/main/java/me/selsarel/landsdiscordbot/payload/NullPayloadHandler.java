/*
 * Gives callers of PayloadProvider a variant with no topic handlers, so code that asks for a
 * player's pending teleport data runs unchanged and simply finds none.
 */
package me.selsarel.landsdiscordbot.payload;

import java.util.Collection;
import java.util.Collections;

import me.selsarel.landsdiscordbot.cache.redis.RedisBase;
import me.selsarel.landsdiscordbot.core.cache.redis.data.RedisData;
import me.selsarel.landsdiscordbot.payload.type.data.TeleportationPayload;
import me.selsarel.landsdiscordbot.plugin.player.PlayerData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A provider without topics: getPayload always returns null and nothing is listed for publishing.
 */
public class NullPayloadHandler extends RedisBase implements PayloadProvider {

   /**
    * Declared final, so a subclass cannot make this provider start handing out teleports.
    */
   @Override
   @Nullable
   public final TeleportationPayload getPayload(@NotNull PlayerData playerData) {
      return null;
   }

   @Override
   public Collection<RedisData<?>> listPublishables() {
      // The list from Collections.emptyList is immutable, so callers must not add to it.
      return Collections.emptyList();
   }
}
