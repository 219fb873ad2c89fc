/*
 * A RedisBase whose listPublishables always returns an empty immutable list, so it offers nothing
 * to publish.
 */
package me.selsarel.landsdiscordbot.cache.redis;

import java.util.Collection;
import java.util.List;

import me.selsarel.landsdiscordbot.core.cache.redis.data.RedisData;

public class EmptyRedisPublisher extends RedisBase {

	@Override
	public Collection<RedisData<?>> listPublishables() {
		return List.of();
	}
}
