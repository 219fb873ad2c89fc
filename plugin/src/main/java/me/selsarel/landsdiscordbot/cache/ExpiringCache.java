/*
 * Maps keys to values, and each value is wrapped in an Entry that records the time it was put.
 * Entries at least ttl seconds old are swept by a task the constructor schedules every ttl/2
 * seconds. Removal through remove fires the onRemove hook for non-null values. A sweep that
 * removes anything then fires onClear, so a subclass can react by overriding these two hooks. An
 * optional size cap stops new keys once it is reached. Every constructed cache is appended to a
 * shared static collection.
 */
package me.selsarel.landsdiscordbot.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;
import me.selsarel.landsdiscordbot.core.time.TimeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExpiringCache<K, V> {

	private static final Collection<ExpiringCache<?, ?>> instances = new ArrayList<>();

	public static Collection<ExpiringCache<?, ?>> getInstances() {
		return instances;
	}

	private final Map<K, Entry<V>> map = new ConcurrentHashMap<>();
	private final int ttl;
	private final int maxSize;

	public final int size() {
		return this.map.size();
	}

	public final Set<Map.Entry<K, Entry<V>>> entries() {
		return this.map.entrySet();
	}

	public ExpiringCache(int ttl) {
		this(ttl, -1);
	}

	/**
	 * A max below 1 means no size cap. With ttl 60 the cleanup runs every 30 seconds.
	 */
	public ExpiringCache(int ttl, int max) {
		this.ttl = ttl;
		this.maxSize = max;

		final int interval = ttl / 2;
		TaskScheduler.schedule(this::cleanup, interval, interval, TimeUnit.SECONDS);

		instances.add(this);
	}

	/**
	 * This can be performance heavy, depending on the size of the cache.
	 * Use {@link #remove(Object)} if possible.
	 *
	 * @param v value
	 */
	public void removeValue(@NotNull V v) {
		Objects.requireNonNull(v, "value");
		// Compares against every entry, and because it goes through removeIf rather than remove,
		// onRemove is not called for these values.
		map.entrySet().removeIf(e -> v.equals(e.getValue().getValue()));
	}

	/**
	 * Unlike removeAll, this skips onRemove for each value and fires only onClear.
	 */
	public final void clear() {
		this.map.clear();
		this.onClear();
	}

	@Nullable
	public final Entry<V> getEntry(K id) {
		return this.map.get(id);
	}

	public V get(K id) {
		Entry<V> obj = this.map.get(id);
		return obj == null ? null : obj.value;
	}

	public boolean contains(K id) {
		return this.map.containsKey(id);
	}

	public final void removeAll() {
		// Copies the keys first so remove can mutate the map while iterating, which fires onRemove
		// for each value.
		new ArrayList<>(this.map.keySet()).forEach(this::remove);
	}

	public final V remove(K id) {
		final Entry<V> obj = map.remove(id);

		if (obj != null) {
			final V o = obj.getValue();

			if (o != null) {
				this.onRemove(o);
			}

			return o;
		}

		return null;
	}

	public final void put(K id, V value) {
		// With maxSize 2 holding keys a and b, put(c) is silently dropped while put(a) still
		// replaces a. The new Entry also restarts a's expiry clock.
		if (maxSize < 1 || map.size() < maxSize || map.containsKey(id)) {
			map.put(id, new Entry<>(value));
		}
	}

	protected void onRemove(V v) {
	}

	public final boolean isExpired(Entry<V> o) {
		return TimeUtil.secondsSince(o.timestamp) >= ttl;
	}

	protected void onClear() {
	}

	public static class Entry<V> {

		public V getValue() {
			return value;
		}

		private final long timestamp;
		private final V value;

		public Entry(V value) {
			this.value = value;
			this.timestamp = System.currentTimeMillis();
		}
	}

	/**
	 * Expired keys are collected into a list before removal, so the stream is not reading the map
	 * while entries are taken out. Removing through remove keeps the onRemove hook firing.
	 */
	private void cleanup() {
		int before = this.size();

		this.map.entrySet().stream()
				.filter(entry -> isExpired(entry.getValue()))
				.map(Map.Entry::getKey)
				.collect(Collectors.toList()).forEach(this::remove);

		if (before > this.size()) {
			onClear();
		}
	}
}
