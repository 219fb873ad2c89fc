package me.selsarel.landsdiscordbot.core;

/**
 * The core's settings, read from its configuration.
 */
public class Settings {

    public String getString(String key) {
        return LandsPlugin.getInstance().getConfig().getString(key);
    }

    /**
     * This server, named in the network by {@code database.redis.server-name}.
     */
    public Server getServer() {
        return new Server(LandsPlugin.getInstance().getConfig().getString("database.redis.server-name"));
    }

    public static class Server {
        public final String name;

        public Server(String name) {
            this.name = name;
        }
    }

    /**
     * Whether this server keeps the players' names and skins up to date: when it is alone, or the
     * master of the servers sharing them through Redis.
     */
    public static boolean isEnabled() {
        var config = LandsPlugin.getInstance().getConfig();
        return !config.getBoolean("database.redis.enabled") || config.getBoolean("database.redis.master");
    }
}
