/*
 * Base for messages passed between servers, each carrying a payload, a sender name and an optional
 * target. Outgoing messages take the sender from this server's configured name, while ones rebuilt
 * from JSON read sender and target back and leave the value null.
 */
package me.selsarel.landsdiscordbot.server.message;

import com.google.gson.JsonObject;

import me.selsarel.landsdiscordbot.core.util.JsonUtils;
import me.selsarel.landsdiscordbot.core.BotPlugin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ServerMessage<V> {
    /**
     * Null for messages built from JSON, since that constructor sets no value.
     */
    protected final transient V value;
    protected String sender;
    @Nullable
    protected String target;

    public ServerMessage(V value) {
        this(null, value);
    }

    public ServerMessage(@Nullable String target, V value) {
        this.value = value;
        this.target = target;
        this.sender = BotPlugin.getInstance().getSettings().getServer().name;
    }

    public ServerMessage(@NotNull JsonObject server) {
        this.target = JsonUtils.getNullableString(server, "target");
        this.sender = server.get("sender").getAsString();
        this.value = null;
    }

    @NotNull
    public JsonObject toJson() {
        JsonObject object = new JsonObject();
        JsonObject server = new JsonObject();
        server.addProperty("sender", this.sender);
        server.addProperty("target", this.target);
        object.add("server", server);
        return object;
    }

    public boolean isForThisServer() {
        // With local name "A": untargeted from "B" gives true, untargeted from "A" gives false (no
        // echo), target "A" gives true from any sender, target "C" gives false.
        return (!BotPlugin.getInstance().getSettings().getServer().name.equals(getSender()) && this.target == null) || BotPlugin.getInstance().getSettings().getServer().name.equals(this.target);
    }

    public String getSender() {
        return this.sender;
    }

    public final V getValue() {
        return this.value;
    }
}
