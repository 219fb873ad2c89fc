package me.selsarel.landsdiscordbot.core.cache.redis.data;

import me.selsarel.landsdiscordbot.redis.data.RedisDataInitializer;

/**
 * A kind of data kept in Redis under its topic name: registered with the Redis service, published
 * to the other servers and read back from Redis through its initializer.
 */
public abstract class RedisData<T> extends RedisDataInitializer<T> {
}
