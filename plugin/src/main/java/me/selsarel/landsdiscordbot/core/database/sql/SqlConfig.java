/*
 * Holds the settings for one SQL database: which of three engines it uses, its host, port and
 * database name, and the login. All fields are public and final, set once by the constructor.
 */
package me.selsarel.landsdiscordbot.core.database.sql;

/**
 * Where an SQL database is and how to log in to it.
 */
public class SqlConfig {
    public final DatabaseType type;
    public final String host;
    public final int port;
    public final String database;
    public final String username;
    public final String password;

    public SqlConfig(DatabaseType type, String host, int port, String database, String username, String password) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.database = database;
        this.username = username;
        this.password = password;
    }

    public enum DatabaseType {
        SQLITE,
        MYSQL,
        POSTGRESQL
    }
}
