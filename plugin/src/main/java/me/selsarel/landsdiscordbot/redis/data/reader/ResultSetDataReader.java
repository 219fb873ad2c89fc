/*
 * Reads columns of the current row of a JDBC ResultSet through the DataReader accessors. Keys are
 * column labels. Columns holding JSON text are parsed with Gson, and getSection wraps the parsed
 * object in a JsonDataReader. The caller positions the ResultSet on a row before reading, and
 * close() releases the result set through SqlUtils.
 */
package me.selsarel.landsdiscordbot.redis.data.reader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import me.selsarel.landsdiscordbot.core.storage.sql.SqlUtils;

import org.jetbrains.annotations.NotNull;

public class ResultSetDataReader extends BaseDataReader {
    private final ResultSet resultSet;

    public ResultSetDataReader(final ResultSet resultSet, final SourceType source) {
        super(source);
        this.resultSet = resultSet;
    }

    @Override
    public String getString(@NotNull final String key) throws Exception {
        return resultSet.getString(key);
    }

    @Override
    public int getInt(@NotNull final String key) throws Exception {
        // Under JDBC, SQL NULL comes back as 0 here, and getLong and getDouble behave the same
        // way.
        return resultSet.getInt(key);
    }

    @Override
    public long getLong(@NotNull final String key) throws Exception {
        return resultSet.getLong(key);
    }

    @Override
    public double getDouble(@NotNull final String key) throws Exception {
        return resultSet.getDouble(key);
    }

    @Override
    public void close() throws Exception {
        SqlUtils.close(resultSet);
    }

    @Override
    @NotNull
    public Timestamp getTimestamp(@NotNull final String key) throws Exception {
        return resultSet.getTimestamp(key);
    }

    @Override
    public JsonArray getJsonArray(@NotNull final String key) throws Exception {
        final String value = getString(key);
        // Gson's getAsJsonArray throws if the stored text parses to something other than an array.
        return value == null ? null : JsonParser.parseString(value).getAsJsonArray();
    }

    @Override
    public JsonObject getJsonObject(@NotNull final String key) throws Exception {
        final String value = getString(key);
        if (value == null) return null;

        final JsonElement jsonElement = JsonParser.parseString(value);
        // Text that parses to something other than an object gives null, unlike getJsonArray.
        return jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : null;
    }

    @Override
    public boolean hasKey(@NotNull final String key) {
        try {
            // findColumn throws SQLException for an unknown label, and that exception is used as
            // the "absent" answer.
            this.resultSet.findColumn(key);
            return true;
        } catch (final SQLException e) {
            return false;
        }
    }

    @Override
    public DataReader getSection(@NotNull final String key) throws Exception {
        final JsonObject jsonObject = getJsonObject(key);
        // A reader over a database row yields a JSON-backed section, still tagged with this
        // reader's source.
        return jsonObject == null ? null : new JsonDataReader(jsonObject, source);
    }
}
