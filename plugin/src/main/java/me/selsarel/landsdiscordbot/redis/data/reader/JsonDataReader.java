/*
 * Reads fields of a Gson JsonObject through the DataReader accessors. Scalars are converted with
 * Gson's getAsX methods. The JSON accessors return null when a key is absent or holds another kind
 * of element, and nested objects become new readers that keep the same source. close() does
 * nothing because nothing is held open.
 */
package me.selsarel.landsdiscordbot.redis.data.reader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Timestamp;

import org.jetbrains.annotations.NotNull;

public class JsonDataReader extends BaseDataReader {

    private final JsonObject json;

    public JsonDataReader(final JsonObject json, final SourceType source) {
        super(source);
        this.json = json;
    }

    @Override
    public String getString(@NotNull final String key) throws Exception {
        final JsonElement jsonElement = this.json.get(key);
        // A JSON null gives a Java null rather than the text "null".
        return jsonElement.isJsonNull() ? null : jsonElement.getAsString();
    }

    @Override
    public int getInt(@NotNull final String key) throws Exception {
        return this.json.get(key).getAsInt();
    }

    @Override
    public long getLong(@NotNull final String key) throws Exception {
        return this.json.get(key).getAsLong();
    }

    @Override
    public double getDouble(@NotNull final String key) throws Exception {
        return this.json.get(key).getAsDouble();
    }

    @Override
    public void close() {
    }

    @Override
    public Timestamp getTimestamp(@NotNull final String key) throws Exception {
        // The stored number is taken as epoch milliseconds, since that is what the Timestamp(long)
        // constructor expects.
        return new Timestamp(this.json.get(key).getAsLong());
    }

    @Override
    public JsonArray getJsonArray(@NotNull final String key) throws Exception {
        // A missing key or a non-array value gives null instead of an exception, so callers can
        // treat both the same way.
        if (!this.json.has(key)) return null;
        final JsonElement jsonElement = this.json.get(key);
        return jsonElement.isJsonArray() ? jsonElement.getAsJsonArray() : null;
    }

    @Override
    public JsonObject getJsonObject(@NotNull final String key) throws Exception {
        if (!this.json.has(key)) return null;
        final JsonElement jsonElement = this.json.get(key);
        return jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : null;
    }

    @Override
    public boolean hasKey(@NotNull final String key) {
        return this.json.has(key);
    }

    @Override
    public DataReader getSection(@NotNull String key) throws Exception {
        final JsonObject jsonObject = getJsonObject(key);
        // Passes on this reader's source, so nested readers report the same origin as their
        // parent.
        return jsonObject == null ? null : new JsonDataReader(jsonObject, source);
    }
}
