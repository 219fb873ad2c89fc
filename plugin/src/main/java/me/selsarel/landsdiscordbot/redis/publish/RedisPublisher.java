/*
 * Queues RedisPublishable items and sends them to Redis in batches whenever run() is called.
 * publish() adds an item unless an equal one is already waiting. run() drains up to batchSize
 * master items and groups them by the RedisDataInitializer whose topic name matches. It then calls
 * RedisService.publishBatch once per group.
 */
package me.selsarel.landsdiscordbot.redis.publish;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.selsarel.landsdiscordbot.core.Logger;
import me.selsarel.landsdiscordbot.cache.redis.RedisPublishable;
import me.selsarel.landsdiscordbot.cache.redis.RedisService;
import me.selsarel.landsdiscordbot.redis.data.RedisDataInitializer;

import org.jetbrains.annotations.NotNull;

public class RedisPublisher implements Runnable, RedisPublishTarget {

    private final ConcurrentLinkedQueue<RedisPublishable> queue = new ConcurrentLinkedQueue<>();
    private final int batchSize;

    public RedisPublisher(final int batchSize) {
        this.batchSize = batchSize;
    }

    @Override
    public final void publish(@NotNull final RedisPublishable redisPublishable) {
        // Skips an item that equals one already queued, so repeated updates to the same object
        // before a run are sent once. contains scans the whole queue.
        if (queue.contains(redisPublishable)) return;
        queue.add(redisPublishable);
    }

    @NotNull
    private Map<RedisDataInitializer<?>, Collection<RedisPublishable>> groupByInitializer(@NotNull final Collection<RedisPublishable> publishables) {
        final Map<RedisDataInitializer<?>, Collection<RedisPublishable>> map = new HashMap<>();
        final RedisService redisDataCache = Logger.getPlugin().getRedisService();
        final Collection<RedisDataInitializer<?>> initializers = redisDataCache.getDataInitializers();
        for (final RedisPublishable redisPublishable : publishables) {
            final String key = redisPublishable.getTopicName();

            // find the initializer with the same topic name
            boolean found = false;
            for (final RedisDataInitializer<?> initializer : initializers) {
                // The first initializer whose topic name matches wins; later ones with the same
                // name are never used.
                if (initializer.getTopicName().equals(key)) {
                    found = true;
                    final Collection<RedisPublishable> group = map.computeIfAbsent(initializer, ignored -> new ArrayList<>());
                    group.add(redisPublishable);
                    break;
                }
            }

            // Items with no matching initializer are logged and not published, and they have
            // already been removed from the queue.
            if (!found) {
                Logger.warn("Couldn't find initializer for redis publishable: " + redisPublishable.toString());
            }
        }

        return map;
    }

    @Override
    public void run() {
        try {
            final Collection<RedisPublishable> publishables = new ArrayList<>();
            int count = 0;
            // Non-master items are polled and dropped without being published. Only master items
            // count toward batchSize, so one run may remove more than batchSize entries. The
            // do-while always polls at least once, so with batchSize 0 a single item is taken.
            do {
                final RedisPublishable redisPublishable = queue.poll();
                if (redisPublishable == null) break;

                if (redisPublishable.isMaster()) {
                    publishables.add(redisPublishable);
                    count++;
                }
            } while (count < batchSize);

            final RedisService redisDataCache = Logger.getPlugin().getRedisService();

            // Each group is published with one call. For example, five items spread over two
            // topics lead to two publishBatch calls.
            final Map<RedisDataInitializer<?>, Collection<RedisPublishable>> grouped = groupByInitializer(publishables);
            for (final Map.Entry<RedisDataInitializer<?>, Collection<RedisPublishable>> entry : grouped.entrySet()) {
                redisDataCache.publishBatch(entry.getKey(), entry.getValue());
            }
        } catch (final Throwable ex) {
            Logger.error("Failed to run redis publisher task", ex);
        }
    }
}
