/*
 * Connect must set the pool before it registers data, so that subscribe notes each data channel's
 * future instead of returning 0. It then waits on the future from publishAll, which the subscriber
 * thread fails if it cannot subscribe. Only after that wait does connect schedule the publisher.
 */
package me.selsarel.landsdiscordbot.common.cache.redis;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import me.selsarel.landsdiscordbot.cache.redis.RedisBase;
import me.selsarel.landsdiscordbot.cache.redis.RedisService;
import me.selsarel.landsdiscordbot.core.Logger;
import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;
import me.selsarel.landsdiscordbot.redis.data.RedisDataInitializer;
import me.selsarel.landsdiscordbot.redis.publish.RedisPublisher;
import me.selsarel.landsdiscordbot.redis.topic.RedisTopic;

import org.jetbrains.annotations.NotNull;

import redis.clients.jedis.DefaultJedisClientConfig;
import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The connection to Redis: connect opens the pool with the service's settings, registers the
 * topics this service handles and the data it publishes, subscribes their channels on a
 * subscriber thread and runs the publisher every second.
 */
public abstract class RedisHandlerBase extends RedisBase {

    public RedisHandlerBase(@NotNull RedisService.RedisConfig config, RedisPublisher redisPublisher) {
        super(config, redisPublisher);
    }

    protected abstract Collection<RedisTopic<?, ?>> createHandlers();

    /**
     * Returns once the channels are subscribed; throws when Redis can't be reached.
     */
    @Override
    public void connect() {
        // The pool must exist before register below, since subscribe skips every channel while the
        // pool is null.
        pool = new JedisPool(new HostAndPort(config.address, config.port), DefaultJedisClientConfig.builder()
                .user(config.username).password(config.password).database(config.databaseIndex).build());
        listPublishables().forEach(this::register);
        Collection<RedisTopic<?, ?>> handlers = createHandlers();
        handlers.forEach(this::registerTopic);
        CompletableFuture<Void> subscribed = publishAll(handlers.toArray(new RedisTopic<?, ?>[0]));
        // The channel list is the topic keys followed by the data topic names: two topics and one
        // data give three channels, and onSubscribe completes their futures with 1, 2 and 3.
        String[] channels = Stream.concat(handlers.stream().map(topic -> topic.getKey().toString()),
                getPublishables().stream().map(RedisDataInitializer::getTopicName)).toArray(String[]::new);

        // jedis.subscribe blocks for as long as the subscription lasts, so it runs on its own
        // thread and holds one pool connection.
        Thread thread = new Thread(() -> {
            try (Jedis jedis = pool.getResource()) {
                jedis.subscribe(listener, channels);
            } catch (Exception ex) {
                // Failing the awaited future makes the join below throw a CompletionException
                // rather than wait forever; once subscribed, only the log line has an effect.
                subscribed.completeExceptionally(ex);
                Logger.error("Redis subscription ended", ex);
            }
        }, "Redis subscriber");
        // A daemon thread does not keep the JVM running when the plugin shuts down.
        thread.setDaemon(true);
        thread.start();
        subscribed.join();
        // The publisher starts after one second and runs every second; the cast relies on the
        // publisher given to the constructor.
        TaskScheduler.schedule((RedisPublisher) getPublisherTask(), 1, 1, TimeUnit.SECONDS);
    }
}
