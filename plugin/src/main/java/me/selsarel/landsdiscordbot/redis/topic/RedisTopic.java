/*
 * Base for a handler bound to one Redis topic key. Subclasses turn incoming server/data JSON into
 * a RedisMessage with deserialize and process it with handleMessage. All topics share one
 * single-thread executor unless getExecutor is overridden. send() skips Redis and hands a value
 * straight to handle().
 */
package me.selsarel.landsdiscordbot.redis.topic;

import com.google.gson.JsonObject;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import me.selsarel.landsdiscordbot.core.Logger;
import me.selsarel.landsdiscordbot.core.messaging.source.MessageSender;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RedisTopic<T extends RedisMessage<V>, V> {
    @NotNull
    private final Enum<?> key;
    /**
     * Static, so tasks from every topic using it run one at a time in submission order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    @Nullable
    public Executor getExecutor() {
        return executor;
    }

    public RedisTopic(@NotNull final Enum<?> key) {
        this.key = key;
    }

    @NotNull
    public final Enum<?> getKey() {
        return this.key;
    }

    public abstract T deserialize(@NotNull final JsonObject server, @NotNull final JsonObject data);

    protected final void logInvalidState(final String msg, final T t) {
        // Wraps the message in an IllegalStateException so the log holds a stack trace and the
        // message state.
        Logger.error(msg, new IllegalStateException("Invalid redis state: " + t.toString()));
    }

    public final void logFailure(final Throwable ex) {
        Logger.error("Failed to handle redis topic: " + this.key.toString(), ex);
    }

    protected abstract void handle(@NotNull final MessageSender sender, @NotNull final V value);

    public abstract Class<T> getType();

    public final void send(@NotNull final V value) {
        // Runs handle on the calling thread, with MessageSender.SENDER as the sender.
        handle(MessageSender.SENDER, value);
    }

    public abstract void handleMessage(@NotNull final CharSequence channel, @NotNull final T message);
}
