/*
 * Contract for objects sent over Redis, each exposing a topic name, server name, master flag and
 * JSON form, and publishing itself either synchronously or asynchronously.
 */
package me.selsarel.landsdiscordbot.cache.redis;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.CompletableFuture;

import me.selsarel.landsdiscordbot.core.Logger;

import org.jetbrains.annotations.NotNull;

public interface RedisPublishable {

	boolean isMaster();

	@NotNull String getTopicName();

	@NotNull CompletableFuture<Void> publish();

	@NotNull String getServerName();

	@NotNull CompletableFuture<Void> publishAsync();

	@NotNull JsonElement toJson();

	@NotNull
	static JsonObject createMessage(@NotNull RedisPublishable redisPublishable) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("server", Logger.getPlugin().getRedisService().getConfig().serverName);
		jsonObject.add("object", redisPublishable.toJson());
		return jsonObject;
	}

	static boolean isFromOtherServer(@NotNull JsonObject jsonObject) {
		// Expects an envelope from createMessage. Messages this server sent itself compare equal
		// and yield false.
		return !Logger.getPlugin().getRedisService().getConfig().serverName.equals(jsonObject.get("server").getAsString());
	}
}
