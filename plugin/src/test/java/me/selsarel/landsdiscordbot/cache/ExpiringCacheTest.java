/*
 * Checks an expiring key-value cache through an anonymous subclass whose removal and clear hooks
 * append to a shared event list, so each test can assert which values left the cache and in what
 * order. The clear hook also counts down a latch, which lets the timed test wait for the
 * background cleanup instead of sleeping for a guessed time.
 */
package me.selsarel.landsdiscordbot.cache;

import me.selsarel.landsdiscordbot.TestCore;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


class ExpiringCacheTest {

    private final List<String> events = new CopyOnWriteArrayList<>();
    private final CountDownLatch cleaned = new CountDownLatch(1);

    @BeforeAll
    static void core() {
        TestCore.start();
    }

    private ExpiringCache<String, String> cache(int ttl, int max) {
        return new ExpiringCache<>(ttl, max) {
            @Override
            protected void onRemove(String v) {
                events.add(v);
            }

            @Override
            protected void onClear() {
                events.add("clear");
                cleaned.countDown();
            }
        };
    }

    @Test
    void valueLastsTtlAfterItsLastPutThenIsCleanedUp() throws Exception {
        ExpiringCache<String, String> cache = cache(1, -1);
        cache.put("a", "A");
        cache.put("b", "B");
        // Reading a at 600 ms does not extend its life: only b is put again, so when the cleanup
        // runs a is gone and b survives with its new value.
        Thread.sleep(600);
        assertEquals("A", cache.get("a"));
        cache.put("b", "B2");

        assertTrue(cleaned.await(3, TimeUnit.SECONDS));
        assertNull(cache.get("a"));
        assertEquals("B2", cache.get("b"));
        // One removal hook fires, for A, followed by the clear hook; b's values never reach the
        // hook.
        assertEquals(List.of("A", "clear"), events);
    }

    @Test
    void fullCacheDropsNewKeysAndRemovalsCallTheirHooks() {
        ExpiringCache<String, String> cache = cache(60, 2);
        cache.put("a", "A");
        cache.put("b", "B");
        // The cache already holds two keys when c arrives, so c is dropped, while re-putting the
        // existing key a still replaces its value.
        cache.put("c", "C");
        cache.put("a", "A2");
        assertFalse(cache.contains("c"));
        assertEquals("A2", cache.get("a"));

        cache.removeValue("B");
        cache.put("c", "C");
        cache.removeAll();
        assertEquals(0, cache.size());
        cache.put("d", "D");
        cache.clear();
        assertNull(cache.get("d"));
        // These events come from removeAll calling onRemove for A2 and C. No event is recorded for
        // B, and clear calls only onClear, so D leaves no removal event.
        assertEquals(List.of("A2", "C", "clear"), events);
    }
}
