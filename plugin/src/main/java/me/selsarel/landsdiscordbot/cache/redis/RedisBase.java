/*
 * Talks to Redis through a Jedis pool: publishing, storing and reading run on the common pool, and
 * each call borrows one connection. A single shared JedisPubSub receives every subscribed channel.
 * A message goes to the topic registered in RedisService for that channel, or, when there is none,
 * to each registered RedisData with that topic name. Subscriptions are tracked as one future per
 * channel. The pool must be set before register or subscribe can note a channel, and the
 * subscriber loop started elsewhere completes the noted futures through onSubscribe.
 */
package me.selsarel.landsdiscordbot.cache.redis;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.core.Logger;
import me.selsarel.landsdiscordbot.core.cache.redis.data.RedisData;
import me.selsarel.landsdiscordbot.redis.data.RedisDataInitializer;
import me.selsarel.landsdiscordbot.redis.data.reader.BaseDataReader;
import me.selsarel.landsdiscordbot.redis.data.reader.JsonDataReader;
import me.selsarel.landsdiscordbot.redis.publish.NoOpPublishTarget;
import me.selsarel.landsdiscordbot.redis.publish.RedisPublishTarget;
import me.selsarel.landsdiscordbot.redis.topic.RedisMessage;
import me.selsarel.landsdiscordbot.redis.topic.RedisTopic;

import org.jetbrains.annotations.NotNull;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.Pipeline;

/**
 * The Redis operations behind RedisService, over the pool and subscriber that RedisHandlerBase
 * opens. Made without settings (the forms without Redis), nothing reaches Redis: publishing and
 * reading complete at once with null.
 */
public abstract class RedisBase extends RedisService {
    /**
     * Copy-on-write because the subscriber thread iterates it in receive while register may add to
     * it from registerAll's async task; getPublishables hands out this live list.
     */
    private final Collection<RedisData<?>> registered = new CopyOnWriteArrayList<>();
    /**
     * One future per channel, created when subscribe first asks and completed only when Redis
     * confirms the subscription.
     */
    private final Map<String, CompletableFuture<Integer>> subscriptions = new ConcurrentHashMap<>();
    /**
     * Jedis calls these methods on the thread that runs jedis.subscribe with this listener, so the
     * callbacks share that thread.
     */
    protected final JedisPubSub listener = new JedisPubSub() {
        @Override
        public void onSubscribe(String channel, int subscribedChannels) {
            // The count is the total number of channels subscribed so far, so the third
            // confirmation completes its future with 3.
            subscriptions.get(channel).complete(subscribedChannels);
        }

        @Override
        public void onMessage(String channel, String message) {
            receive(channel, message);
        }
    };
    /**
     * Volatile because connect sets it on one thread while run and subscribe read it on others;
     * while it is null every Redis call is skipped.
     */
    protected volatile JedisPool pool;

    public RedisBase() {
        this(RedisConfig.createDefault(), new NoOpPublishTarget());
    }

    public RedisBase(@NotNull RedisConfig config, RedisPublishTarget publisherTask) {
        super(config, publisherTask);
    }

    @Override
    public void connect() {
    }

    @Override
    @NotNull
    public <V> CompletableFuture<Long> publish(@NotNull Enum<?> topic, @NotNull RedisMessage<V> message) {
        return publish(topic.toString(), message.toJson().toString());
    }

    @Override
    @NotNull
    public CompletableFuture<Long> publish(String topic, String... message) {
        // Sums the receiver counts Redis reports per message: two messages each heard by 3
        // subscribers give 6.
        return run(jedis -> {
            long receivers = 0;
            for (String text : message) {
                receivers += jedis.publish(topic, text);
            }
            return receivers;
        });
    }

    @Override
    @NotNull
    public <T> CompletableFuture<Void> publish(@NotNull RedisData<T> data, @NotNull RedisPublishable publishable) {
        return publishBatch(data, List.of(publishable));
    }

    @Override
    @NotNull
    public <T> CompletableFuture<Void> publish(@NotNull RedisData<T> data, @NotNull Collection<RedisPublishable> publishables) {
        return publishBatch(data, publishables);
    }

    /**
     * Keeps each publishable under "topic:server name" for get, and sends them all to the other
     * servers in one message: a JSON array of RedisPublishable.createMessage objects.
     */
    @Override
    @NotNull
    public CompletableFuture<Void> publishBatch(@NotNull RedisDataInitializer<?> initializer, @NotNull Collection<RedisPublishable> publishables) {
        // The JSON array is built on the caller's thread before the async run, so each entry's
        // createMessage is called here and not on the pool thread.
        JsonArray batch = new JsonArray();
        publishables.forEach(publishable -> batch.add(RedisPublishable.createMessage(publishable)));
        return run(jedis -> {
            // The SETs are queued before the PUBLISH on one connection, so Redis applies them
            // first and a server that calls get after the message sees the new values; sync waits
            // for all replies.
            Pipeline pipeline = jedis.pipelined();
            // A topic "lands" and a server "survival" give the key "lands:survival", which get
            // finds again when its personalizedKey is the server name.
            publishables.forEach(publishable -> pipeline.set(initializer.getTopicName() + ":" + publishable.getServerName(), publishable.toJson().toString()));
            pipeline.publish(initializer.getTopicName(), batch.toString());
            pipeline.sync();
            return null;
        });
    }

    @Override
    @NotNull
    public <T> CompletableFuture<T> get(@NotNull RedisData<T> data, @NotNull String personalizedKey) {
        return run(jedis -> {
            String value = jedis.get(data.getTopicName() + ":" + personalizedKey);
            // A missing key completes with null; a read failure is rethrown by read as
            // CompletionException, so the future completes exceptionally.
            return value == null ? null : read(data, JsonParser.parseString(value).getAsJsonObject());
        });
    }

    /**
     * Subscribes the topic's channel; completes with the number of channels subscribed.
     */
    @Override
    @NotNull
    public <T extends RedisMessage<V>, V> CompletableFuture<Integer> publish(@NotNull RedisTopic<T, V> topic) {
        return subscribe(topic.getKey().toString());
    }

    @Override
    public Collection<RedisData<?>> getPublishables() {
        return registered;
    }

    @Override
    public Collection<RedisDataInitializer<?>> getDataInitializers() {
        // A copy, so callers get a snapshot that later registrations do not change.
        return new ArrayList<>(registered);
    }

    @Override
    public <V> void register(@NotNull RedisData<V> redisData) {
        registered.add(redisData);
        // Adds first and then subscribes; before the pool exists subscribe returns 0 and notes
        // nothing.
        subscribe(redisData.getTopicName());
    }

    /**
     * Registers the RedisData services the class loader names in META-INF/services.
     */
    @Override
    public CompletableFuture<Void> registerAll(@NotNull ClassLoader loader) {
        // Runs on the common pool, so the returned future completes only after every service found
        // has been registered.
        return CompletableFuture.runAsync(() -> ServiceLoader.load(RedisData.class, loader).forEach(this::register));
    }

    /**
     * A channel asked for before the subscriber runs is only noted; RedisHandlerBase.connect
     * subscribes the noted ones.
     */
    protected final CompletableFuture<Integer> subscribe(String channel) {
        // Without a pool nothing is noted, and the future completes at once with 0.
        if (pool == null) {
            return CompletableFuture.completedFuture(0);
        }
        // computeIfAbsent makes repeated requests for a channel share one future.
        CompletableFuture<Integer> future = subscriptions.computeIfAbsent(channel, name -> new CompletableFuture<>());
        // The channel is sent to Redis only while the subscriber loop runs and the channel is not
        // yet confirmed; otherwise the subscribe call in RedisHandlerBase.connect covers it.
        if (listener.isSubscribed() && !future.isDone()) {
            listener.subscribe(channel);
        }
        return future;
    }

    /**
     * A topic's message goes to its deserialize and, when it is for this server, its handleMessage,
     * on the topic's executor (or here when it has none). A data batch is read by the registered
     * data of that name, except the entries this server sent.
     */
    @SuppressWarnings("unchecked")
    private void receive(String channel, String message) {
        RedisTopic<RedisMessage<Object>, Object> topic = (RedisTopic<RedisMessage<Object>, Object>) topics.get(channel);
        if (topic == null) {
            // With no topic the channel is taken as a data batch; a channel matched by neither is
            // dropped.
            registered.stream().filter(data -> data.getTopicName().equals(channel)).forEach(data -> write(data, message));
            return;
        }

        // Parse and handler errors go to the topic's logFailure rather than out to the subscriber
        // thread.
        Runnable task = () -> {
            try {
                JsonObject json = JsonParser.parseString(message).getAsJsonObject();
                RedisMessage<Object> received = topic.deserialize(json.getAsJsonObject("server"), json);
                if (received.isForThisServer()) {
                    topic.handleMessage(channel, received);
                }
            } catch (Exception ex) {
                topic.logFailure(ex);
            }
        };
        Executor executor = topic.getExecutor();
        if (executor == null) {
            // With no executor the handler runs on the subscriber thread, so other messages wait
            // until it returns.
            task.run();
        } else {
            executor.execute(task);
        }
    }

    private static <T> void write(RedisDataInitializer<T> data, String message) {
        try {
            // Expects the array that publishBatch sends; each element wraps the value under
            // "object".
            for (JsonElement element : JsonParser.parseString(message).getAsJsonArray()) {
                JsonObject json = element.getAsJsonObject();
                // Entries this server sent are skipped, since it already holds those values.
                if (RedisPublishable.isFromOtherServer(json)) {
                    T value = read(data, json.getAsJsonObject("object"));
                    // A null read is skipped, so data.write gets only values.
                    if (value != null) {
                        data.write(value);
                    }
                }
            }
        } catch (Exception ex) {
            // The first bad entry ends the batch; entries written before it stay written.
            Logger.error("Failed to read redis data: " + data.getTopicName(), ex);
        }
    }

    private static <T> T read(RedisDataInitializer<T> data, JsonObject json) {
        try {
            return data.read(new JsonDataReader(json, BaseDataReader.SourceType.REDIS));
        } catch (Exception ex) {
            // Wrapped so that, inside run, the async future completes exceptionally with the
            // cause.
            throw new CompletionException(ex);
        }
    }

    private <R> CompletableFuture<R> run(Function<Jedis, R> action) {
        if (pool == null) {
            return CompletableFuture.completedFuture(null);
        }
        return CompletableFuture.supplyAsync(() -> {
            // try-with-resources returns the connection to the pool even when the action throws.
            try (Jedis jedis = pool.getResource()) {
                return action.apply(jedis);
            }
        });
    }
}
