/*
 * Adds to DataReader a record of where the data came from (Redis or database) and an optional map
 * of extra values. That map is read by key, and subclasses must also provide close().
 */
package me.selsarel.landsdiscordbot.redis.data.reader;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDataReader extends DataReader {
    protected final SourceType source;

    private final Map<String, Object> values;

    protected BaseDataReader(final SourceType source) {
        // Uses an empty map, so getValue returns null for every key unless the two-argument
        // constructor supplies values.
        this(source, Collections.emptyMap());
    }

    protected BaseDataReader(final SourceType source, final Map<String, Object> values) {
        this.source = source;
        this.values = values;
    }

    public final <T> T getValue(@NotNull final String key) {
        // The cast is unchecked, so a wrong type only fails as a ClassCastException where the
        // caller assigns the result.
        return (T) values.get(key);
    }

    public final SourceType getSource() {
        return source;
    }

    public abstract void close() throws Exception;

    public enum SourceType {
        REDIS,
        DATABASE;
    }
}
