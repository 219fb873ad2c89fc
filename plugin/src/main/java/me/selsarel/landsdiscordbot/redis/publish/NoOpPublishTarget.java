/*
 * Publish target that discards every message it is given.
 */
package me.selsarel.landsdiscordbot.redis.publish;

import me.selsarel.landsdiscordbot.cache.redis.RedisPublishable;

import org.jetbrains.annotations.NotNull;

public class NoOpPublishTarget implements RedisPublishTarget {

    @Override
    public void publish(@NotNull RedisPublishable redisPublishable) {

    }
}
