/*
 * Declares the Redis operations the plugin relies on: connecting, and publishing messages to
 * enum-keyed topics or raw string channels. It also covers publishing RedisData for one or many
 * publishables, or in a batch through an initializer, and reading a value by a personalized key.
 * Finally it covers registering data types individually or from a class loader and looking topics
 * up. Nearly every call returns a CompletableFuture, so results arrive asynchronously.
 */
package me.selsarel.landsdiscordbot.cache.redis;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

import me.selsarel.landsdiscordbot.core.cache.redis.data.RedisData;
import me.selsarel.landsdiscordbot.redis.data.RedisDataInitializer;
import me.selsarel.landsdiscordbot.redis.topic.RedisMessage;
import me.selsarel.landsdiscordbot.redis.topic.RedisTopic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RedisOperations {

	void connect();

	@NotNull
	<V> CompletableFuture<Long> publish(@NotNull Enum<?> topic, @NotNull RedisMessage<V> message);

	@NotNull
	Collection<RedisData<?>> getPublishables();

	@NotNull
	CompletableFuture<Long> publish(String topic, String... message);

	@NotNull
	<T> CompletableFuture<Void> publish(@NotNull RedisData<T> data, @NotNull RedisPublishable publishable);

	@NotNull
	<T> CompletableFuture<Void> publish(@NotNull RedisData<T> data, @NotNull Collection<RedisPublishable> publishables);

	@NotNull
	CompletableFuture<Void> publishBatch(@NotNull RedisDataInitializer<?> initializer, @NotNull Collection<RedisPublishable> publishables);

	Collection<RedisDataInitializer<?>> getDataInitializers();

	@NotNull
	<T> CompletableFuture<T> get(@NotNull RedisData<T> data, @NotNull String personalizedKey);

	@NotNull
	<T extends RedisMessage<V>, V> CompletableFuture<Integer> publish(@NotNull RedisTopic<T, V> topic);

	Collection<RedisData<?>> listPublishables();

	<V> void register(@NotNull RedisData<V> redisData);

	CompletableFuture<Void> registerAll(@NotNull ClassLoader loader);

	@NotNull
	RedisService.RedisConfig getConfig();

	/**
	 * Returns null when no topic is registered under the key. Use requireTopic when absence is an
	 * error.
	 */
	@Nullable
	<V> RedisTopic<?, V> getTopic(Enum<?> key);

	@NotNull
	<V> RedisTopic<?, V> requireTopic(Enum<?> key);
}
