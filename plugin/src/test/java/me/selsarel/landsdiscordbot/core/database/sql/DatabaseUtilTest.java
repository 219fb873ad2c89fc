package me.selsarel.landsdiscordbot.core.database.sql;

import static org.junit.jupiter.api.Assertions.*;

import com.zaxxer.hikari.HikariDataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.database.sql.SqlConfig.DatabaseType;

import org.junit.jupiter.api.Test;

class DatabaseUtilTest {

    @Test
    void tablesAndColumnsOnSqliteMariaDbAndPostgres() throws Exception {
        TestCore.start();
        SqlConfig[] configs = {
                new SqlConfig(DatabaseType.SQLITE, null, 0, null, null, null),
                new SqlConfig(DatabaseType.MYSQL, "127.0.0.1", 3306, "test", "root", ""),
                new SqlConfig(DatabaseType.POSTGRESQL, "127.0.0.1", 5432, "test", "postgres", "")};
        String table = "issue13_sql";

        for (SqlConfig config : configs) {
            try (HikariDataSource source = DatabaseUtil.createDataSource(config, "data");
                 Connection connection = source.getConnection();
                 Statement statement = connection.createStatement()) {
                statement.execute("DROP TABLE IF EXISTS " + table); // left by an earlier run that failed
                DatabaseUtil.createTable(statement, table, "(id INT PRIMARY KEY, name VARCHAR(16))");
                // addColumn returns true only when it adds the column, so the identical second
                // call returns false; columnExists accepts the full definition text.
                assertTrue(DatabaseUtil.addColumn(table, "note VARCHAR(8)", statement), config.type.name());
                assertFalse(DatabaseUtil.addColumn(table, "note VARCHAR(8)", statement));
                assertTrue(DatabaseUtil.columnExists(table, "note VARCHAR(8)", statement));

                PreparedStatement insert = connection.prepareStatement("INSERT INTO " + table + " (id, name) VALUES (1, ?)");
                insert.setString(1, "a");
                insert.executeUpdate();

                // System.out is swapped for a buffer so that printResultSet's output can be
                // compared, then restored. Each value prints before its column name: 1 id, a name,
                // null note.
                PrintStream out = System.out;
                ByteArrayOutputStream printed = new ByteArrayOutputStream();
                System.setOut(new PrintStream(printed, true));
                DatabaseUtil.printResultSet(statement.executeQuery("SELECT * FROM " + table));
                System.setOut(out);
                assertEquals("1 id,  a name,  null note", printed.toString().trim());

                String select = "SELECT id, name FROM " + table;
                ResultSet rows = statement.executeQuery(select);
                // A default statement gives a read-only result set, so deleteRowIfUpdatable
                // returns false and the row stays.
                assertTrue(rows.next() && !DatabaseUtil.deleteRowIfUpdatable(rows));
                // SQLite has read-only result sets only.
                if (config.type != DatabaseType.SQLITE) {
                    // A forward-only updatable result set lets the row be deleted, and a fresh
                    // query then finds no rows.
                    rows = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE).executeQuery(select);
                    assertTrue(rows.next() && DatabaseUtil.deleteRowIfUpdatable(rows));
                    assertFalse(statement.executeQuery(select).next());
                }

                DatabaseUtil.dropTable(table, statement);
                // After dropTable, columnExists returns false rather than failing on the missing
                // table.
                assertFalse(DatabaseUtil.columnExists(table, "note", statement));
            }
        }

        // Port 1 has no server, so createDataSource throws a RuntimeException whose cause is an
        // SQLException.
        SqlConfig unreachable = new SqlConfig(DatabaseType.POSTGRESQL, "127.0.0.1", 1, "test", "postgres", "");
        assertInstanceOf(SQLException.class, assertThrows(RuntimeException.class, () -> DatabaseUtil.createDataSource(unreachable, "data")).getCause());
    }
}
