/*
 * Key-based typed accessors over one record. Code that consumes data can read a field the same way
 * whatever the backing store is. getSection returns a reader over a nested object found under a
 * key, so nested structures are read through the same accessors.
 */
package me.selsarel.landsdiscordbot.redis.data.reader;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.sql.Timestamp;

import org.jetbrains.annotations.NotNull;

public abstract class DataReader {

    public abstract String getString(@NotNull final String key) throws Exception;

    public abstract int getInt(@NotNull final String key) throws Exception;

    public abstract long getLong(@NotNull final String key) throws Exception;

    public abstract double getDouble(@NotNull final String key) throws Exception;

    public abstract Timestamp getTimestamp(@NotNull final String key) throws Exception;

    public abstract JsonArray getJsonArray(@NotNull final String key) throws Exception;

    public abstract JsonObject getJsonObject(@NotNull final String key) throws Exception;

    /**
     * Lets callers test whether a field exists before calling a getter.
     */
    public abstract boolean hasKey(@NotNull final String key);

    public abstract DataReader getSection(@NotNull final String key) throws Exception;
}
