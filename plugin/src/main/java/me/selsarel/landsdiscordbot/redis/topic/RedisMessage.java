/*
 * Base for messages sent over Redis topics. Each carries a payload plus sender and target server
 * names. toJson writes only a "server" object holding sender and target, and the JsonObject
 * constructor reads those fields back, leaving the payload null. isForThisServer compares both
 * names with this server's configured name.
 */
package me.selsarel.landsdiscordbot.redis.topic;

import com.google.gson.JsonObject;

import me.selsarel.landsdiscordbot.core.Logger;
import me.selsarel.landsdiscordbot.core.util.JsonUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RedisMessage<V> {

    /**
     * Transient and left null when built from JSON, so subclasses carry the payload themselves.
     */
    protected final transient V value;
    protected String sender;
    @Nullable
    protected String target;

    public RedisMessage(final V value) {
        this(null, value);
    }

    public RedisMessage(@Nullable final String targetServerName, final V value) {
        this.value = value;
        this.target = targetServerName;
        this.sender = Logger.getPlugin().getRedisService().getConfig().serverName;
    }

    public RedisMessage(@NotNull final JsonObject server) {
        this.target = JsonUtils.getNullableString(server, "target");
        this.sender = server.get("sender").getAsString();
        this.value = null;
    }

    @NotNull
    public JsonObject toJson() {
        final JsonObject jsonObject = new JsonObject();

        final JsonObject server = new JsonObject();
        server.addProperty("sender", sender);
        // A null target is written as JSON null and read back as null, meaning a broadcast.
        server.addProperty("target", target);

        jsonObject.add("server", server);
        return jsonObject;
    }

    public boolean isForThisServer() {
        // For this server "a": target "a" gives true; target null from sender "b" gives true;
        // target null from sender "a" gives false, so a server ignores its own broadcasts.
        return (!Logger.getPlugin().getRedisService().getConfig().serverName.equals(getSender()) && target == null) || Logger.getPlugin().getRedisService().getConfig().serverName.equals(target);
    }

    public String getSender() {
        return sender;
    }

    public final V getValue() {
        return value;
    }
}
