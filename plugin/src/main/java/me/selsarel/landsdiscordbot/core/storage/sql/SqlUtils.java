package me.selsarel.landsdiscordbot.core.storage.sql;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Helpers for JDBC resources.
 */
public final class SqlUtils {

    private SqlUtils() {
    }

    /**
     * Closes the result set, if there is one.
     */
    public static void close(ResultSet resultSet) throws SQLException {
        if (resultSet != null) {
            resultSet.close();
        }
    }
}
