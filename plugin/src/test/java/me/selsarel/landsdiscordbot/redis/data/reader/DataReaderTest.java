/*
 * Checks that the JSON reader used for Redis data and the result-set reader used for database rows
 * return the same values for one record, through the shared assertReads. The JSON record stores
 * the timestamp as epoch milliseconds and nests the object. The row stores the array and object as
 * text and is tested on both MariaDB and PostgreSQL. The readers differ on missing keys: JSON
 * gives null, while a row throws SQLException.
 */
package me.selsarel.landsdiscordbot.redis.data.reader;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

import me.selsarel.landsdiscordbot.redis.data.reader.BaseDataReader.SourceType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class DataReaderTest {

    private static final Timestamp TIME = Timestamp.valueOf("2024-05-06 07:08:09");
    private static final String ARRAY = "[1,2]";
    private static final String OBJECT = "{\"k\":\"v\"}";

    /** The same record read through either source. */
    private static void assertReads(DataReader reader) throws Exception {
        assertEquals("text", reader.getString("s"));
        assertEquals(7, reader.getInt("i"));
        // Five billion does not fit in an int, so this passes only if longs are read without
        // narrowing.
        assertEquals(5_000_000_000L, reader.getLong("l"));
        assertEquals(2.5, reader.getDouble("d"));
        assertEquals(TIME, reader.getTimestamp("t"));
        assertEquals(JsonParser.parseString(ARRAY), reader.getJsonArray("a"));
        assertEquals(JsonParser.parseString(OBJECT), reader.getJsonObject("o"));
        assertEquals("v", reader.getSection("o").getString("k"));
        // n exists but holds null, so hasKey is true while the value readers give null.
        assertTrue(reader.hasKey("n"));
        assertFalse(reader.hasKey("missing"));
        assertNull(reader.getString("n"));
        assertNull(reader.getSection("n"));
        // An array asked for as an object gives null rather than throwing.
        assertNull(reader.getJsonObject("a"));
    }

    @Test
    void readsJsonObject() throws Exception {
        // The timestamp goes in as TIME.getTime(), in epoch milliseconds, which the reader must
        // turn back into an equal Timestamp.
        JsonDataReader reader = new JsonDataReader(JsonParser.parseString("{\"s\":\"text\",\"i\":7,\"l\":5000000000,"
                + "\"d\":2.5,\"t\":" + TIME.getTime() + ",\"a\":" + ARRAY + ",\"o\":" + OBJECT + ",\"n\":null}")
                .getAsJsonObject(), SourceType.REDIS);
        assertReads(reader);
        assertNull(reader.getJsonArray("missing"));
        assertNull(reader.getJsonArray("o"));
        assertNull(reader.getSection("missing"));
        // A section keeps its parent's source type.
        assertEquals(SourceType.REDIS, ((BaseDataReader) reader.getSection("o")).getSource());
    }

    @ParameterizedTest
    @ValueSource(strings = {"jdbc:mariadb://127.0.0.1:3306/test?user=root", "jdbc:postgresql://127.0.0.1:5432/test?user=postgres"})
    void readsTableRow(String url) throws Exception {
        try (Connection connection = DriverManager.getConnection(url); Statement statement = connection.createStatement()) {
            // A temporary table disappears with its connection, so repeated runs do not clash over
            // the name.
            statement.execute("CREATE TEMPORARY TABLE reader_row (s VARCHAR(20), i INT, l BIGINT, d DOUBLE PRECISION,"
                    + " t TIMESTAMP, a TEXT, o TEXT, n TEXT)");
            try (PreparedStatement insert = connection.prepareStatement("INSERT INTO reader_row VALUES (?, ?, ?, ?, ?, ?, ?, ?)")) {
                insert.setString(1, "text");
                insert.setInt(2, 7);
                insert.setLong(3, 5_000_000_000L);
                insert.setDouble(4, 2.5);
                insert.setTimestamp(5, TIME);
                insert.setString(6, ARRAY);
                insert.setString(7, OBJECT);
                // A typed SQL NULL, matching the JSON null under n.
                insert.setNull(8, Types.VARCHAR);
                insert.executeUpdate();
            }
            ResultSet row = statement.executeQuery("SELECT * FROM reader_row");
            // The reader is handed a cursor already positioned on the row.
            assertTrue(row.next());
            ResultSetDataReader reader = new ResultSetDataReader(row, SourceType.DATABASE);
            assertReads(reader);
            assertThrows(SQLException.class, () -> reader.getString("missing"));
            assertEquals(SourceType.DATABASE, ((BaseDataReader) reader.getSection("o")).getSource());
            reader.close();
            // Closing the reader also closes the result set it was given.
            assertTrue(row.isClosed());
        }
    }
}
