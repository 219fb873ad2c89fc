package me.selsarel.landsdiscordbot.core.database.sql;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.selsarel.landsdiscordbot.core.BotPlugin;

import org.jetbrains.annotations.NotNull;

public class DatabaseUtil {
    public static final int DEFAULT_POOL_SIZE = 100;

    private DatabaseUtil() {
    }

    // deletes the current row only if the result set is updatable
    public static boolean deleteRowIfUpdatable(ResultSet resultSet) throws SQLException {
        // deleteRow is only allowed on updatable result sets, so read-only ones are left untouched
        // and false is returned.
        if (resultSet.getConcurrency() == ResultSet.CONCUR_UPDATABLE) {
            resultSet.deleteRow();
            return true;
        }

        return false;
    }

    public static void createTable(Statement statement, String name, String info) throws SQLException {
        BotPlugin.log("Setting up table: " + name);
        // IF NOT EXISTS lets this run on every startup without failing on an existing table; info
        // is the column definition list.
        statement.execute("CREATE TABLE IF NOT EXISTS " + name + " " + info + ";");
    }

    public static void loadDriver(SqlConfig.DatabaseType type) throws ClassNotFoundException {
        if (type == SqlConfig.DatabaseType.SQLITE) {
            Class.forName("org.sqlite.JDBC");
        } else if (type == SqlConfig.DatabaseType.MYSQL) {
            Class.forName("com.mysql.jdbc.Driver");
        }
    }

    private static void configureHikariLogging() {
        try {
            String path = HikariDataSource.class.getPackageName();
            Logger.getLogger(path + ".pool.PoolBase").setLevel(Level.OFF);//disable hikari logging
            Logger.getLogger(path + ".pool.HikariPool").setLevel(Level.OFF);
            Logger.getLogger(path + ".HikariDataSource").setLevel(Level.OFF);
            Logger.getLogger(path + ".HikariConfig").setLevel(Level.OFF);
            Logger.getLogger(path + ".util.DriverDataSource").setLevel(Level.OFF);
        } catch (Throwable t) {
            BotPlugin.log("Failed to configure logging.", t);
        }
    }

    /**
     * A missing driver class is not fatal here; PostgreSQL and unknown types load nothing before
     * the pool is built.
     */
    public static HikariDataSource createDataSource(@NotNull SqlConfig sqlConfig, @NotNull String initSqliteName) {
        // try to load the driver class; a missing driver is ignored here
        try {
            DatabaseUtil.loadDriver(sqlConfig.type);
        } catch (ClassNotFoundException ignore) {
        }

        HikariConfig config = new HikariConfig();
        config.setUsername(sqlConfig.username);
        config.setPassword(sqlConfig.password);
        config.setPoolName("ConnectionPool");

        // Silencing the pool loggers before the data source is constructed keeps its startup
        // output off the console.
        configureHikariLogging();
        String url;

        switch (sqlConfig.type) {
            case SQLITE:
                String path = BotPlugin.getInstance().getDataFolderPath();
                BotPlugin.log("Using SQLite: " + path);

                final File dir = new File(path);
                dir.mkdirs();//creates dir if it does not exist

                // With path "plugins/Bot", name "data" and separator "/", this gives
                // "jdbc:sqlite:plugins/Bot/data.db", in the folder created above.
                url = "jdbc:sqlite:" + path + File.separator + initSqliteName + ".db";
                break;

            case MYSQL:
                BotPlugin.log("Connecting to MySQL database...");
                url = "jdbc:mysql://" + sqlConfig.host + ":" + sqlConfig.port + "/" + sqlConfig.database + "?allowPublicKeyRetrieval=true&autoReconnect=true&characterEncoding=utf8";
                break;

            case POSTGRESQL:
                BotPlugin.log("Connecting to PostgreSQL database...");
                url = "jdbc:postgresql://" + sqlConfig.host + ":" + sqlConfig.port + "/" + sqlConfig.database;
                break;

            default:
                throw new IllegalStateException("Unhandled db type: " + sqlConfig.type.toString());
        }

        config.setJdbcUrl(url);

        // Building the data source starts the pool, so connection errors are thrown here rather
        // than on first use.
        HikariDataSource dataSource = new HikariDataSource(config);
        configureHikariLogging();
        BotPlugin.log("Successfully connected to SQL database.");
        return dataSource;
    }

    //fetches the result set and prints all entries in the console.
    public static void printResultSet(ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int columnsNumber = rsmd.getColumnCount();
        while (rs.next()) {
            // JDBC column indexes start at 1.
            for (int i = 1; i <= columnsNumber; i++) {
                if (i > 1) {
                    System.out.print(",  ");
                }

                String columnValue = rs.getString(i);
                System.out.print(columnValue + " " + rsmd.getColumnName(i));
            }
            System.out.println("");

        }
    }

    //checks whether a column exists in a table.
    public static boolean columnExists(String table, String column, Statement statement) throws SQLException {
        // Callers may pass a full definition such as "name VARCHAR(16)"; only "name" is looked up.
        column = column.split(" ")[0]; // only the column name can be inserted here

        DatabaseMetaData md = statement.getConnection().getMetaData();
        // Backticks are stripped because metadata lookup expects the bare table name; null schema
        // matches any schema.
        try (ResultSet rs = md.getColumns(statement.getConnection().getCatalog(), null, table.replace("`", ""), column)) {
            return rs.next();
        }
    }

    //adds a column to a table
    //if the column already exists, then nothing happens.
    public static boolean addColumn(String table, String column, Statement statement) {
        try {
            if (DatabaseUtil.columnExists(table, column, statement)) {
                return false;
            }

            // The full column definition is appended, so type and constraints come from the
            // caller.
            statement.executeUpdate("ALTER TABLE " + table + " ADD " + column + ";");

            return true;
        } catch (SQLException ex) {
            BotPlugin.log("Failed to add column to table", ex);
        }

        // False covers both an existing column and a failed update.
        return false;
    }

    /**
     * Drops a table with the given name.
     * Executes no tests whatsoever, the caller of this method has to recognise which db is used.
     *
     * @param table     name of the table
     * @param statement statement
     */
    public static void dropTable(String table, Statement statement) throws SQLException {
        statement.executeUpdate("DROP TABLE " + table + ";");
    }
}
