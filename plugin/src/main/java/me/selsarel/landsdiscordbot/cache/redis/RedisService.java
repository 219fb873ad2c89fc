/*
 * Base for Redis backends that keeps the connection config and a publish target. It owns a
 * registry of topics keyed by the string form of their enum key. Subclasses register topics
 * through registerTopic, and callers resolve them with getTopic or requireTopic. publishAll fans
 * out to publish for each topic and joins the futures.
 */
package me.selsarel.landsdiscordbot.cache.redis;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import me.selsarel.landsdiscordbot.core.Logger;
import me.selsarel.landsdiscordbot.redis.publish.RedisPublishTarget;
import me.selsarel.landsdiscordbot.redis.topic.RedisTopic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RedisService implements RedisOperations {

	/**
	 * topic key name, redis topic
	 */
	protected static final Map<String, RedisTopic<?, ?>> topics = new HashMap<>();
	@NotNull
	protected final RedisConfig config;
	private final RedisPublishTarget publisherTask;

	public RedisService(@NotNull RedisConfig config, RedisPublishTarget publisherTask) {
		this.config = config;
		this.publisherTask = publisherTask;
	}

	@NotNull
	public final RedisPublishTarget getPublisherTask() {
		return publisherTask;
	}

	public static class RedisConfig {
		public final String address;
		public final String username;
		public final String password;
		public final String serverName;
		public final int port;
		public final int databaseIndex;
		public final boolean master;

		public RedisConfig(String address, int port, String username, String password, int databaseIndex, String serverName, boolean master) {
			this.address = address;
			this.port = port;
			this.username = username;
			this.databaseIndex = databaseIndex;
			this.password = password;
			this.serverName = serverName;
			this.master = master;
		}

		public static RedisConfig createDefault() {
			// Placeholder settings with the text "null" for the strings, -1 for port and database
			// index, and master disabled.
			return new RedisConfig("null", -1, "null", "null", -1, "null", false);
		}
	}

	@Override
	@NotNull
	public final RedisConfig getConfig() {
		return config;
	}

	@NotNull
	public final CompletableFuture<Void> publishAll(@NotNull RedisTopic<?, ?>... topics) {
		Collection<CompletableFuture<Integer>> col = new ArrayList<>();

		for (RedisTopic<?, ?> t : topics) {
			col.add(publish(t));
		}

		// The combined future completes once every topic's future does, and it fails if any of
		// them fails. The Integer results are dropped. Passing no topics yields an already
		// completed future.
		return CompletableFuture.allOf(col.toArray(new CompletableFuture[0]));
	}

	protected final <V> void registerTopic(RedisTopic<?, V> topic) {
		final String name = topic.getKey().toString();

		// The registry is static, so a name already registered by any RedisService instance is
		// rejected, not just one from this instance.
		if (topics.containsKey(name)) {
			throw new IllegalStateException("Duplicate topic: " + name);
		}

		topics.put(name, topic);
		Logger.log("Registered redis topic: " + name);
	}

	@Override
	@Nullable
	public final <V> RedisTopic<?, V> getTopic(Enum<?> key) {
		// The lookup uses key.toString(), which for enums without an override is the constant
		// name. Two enum types sharing a constant name therefore map to one entry. The cast to the
		// caller's V is unchecked.
		return (RedisTopic<?, V>) topics.get(key.toString());
	}

	@Override
	@NotNull
	public final <V> RedisTopic<?, V> requireTopic(Enum<?> key) {
		// Throws NullPointerException naming the missing key instead of returning null.
		return Objects.requireNonNull(getTopic(key), "the topic doesn't exist: " + key.toString());
	}
}
