/*
 * Single-method sink that accepts RedisPublishable items for publishing.
 */
package me.selsarel.landsdiscordbot.redis.publish;

import me.selsarel.landsdiscordbot.cache.redis.RedisPublishable;

import org.jetbrains.annotations.NotNull;

public interface RedisPublishTarget {
    void publish(@NotNull final RedisPublishable redisPublishable);
}
