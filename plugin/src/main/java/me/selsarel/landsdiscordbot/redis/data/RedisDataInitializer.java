/*
 * Describes one kind of data that is synced through Redis: its topic name, publish interval, how
 * it is written, and how it is read back from a BaseDataReader.
 */
package me.selsarel.landsdiscordbot.redis.data;

import me.selsarel.landsdiscordbot.redis.data.reader.BaseDataReader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RedisDataInitializer<T> {

    public abstract void write(@NotNull final T data);

    public abstract long getInterval();

    @NotNull
    public abstract String getTopicName();

    @Nullable
    public abstract T read(@NotNull final BaseDataReader reader) throws Exception;
}
