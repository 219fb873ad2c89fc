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

    public int getInt(String key) {
        return LandsPlugin.getInstance().getConfig().getInt(key);
    }

    public double getDouble(String key) {
        return Double.parseDouble(getString(key));
    }

    /**
     * A duration such as "30s", "10m", "2h" or "1d" (plain seconds without a unit), in milliseconds.
     */
    public long getTime(String key) {
        String value = getString(key).trim();
        char unit = value.charAt(value.length() - 1);
        return Character.isDigit(unit) ? Long.parseLong(value) * 1000 : me.selsarel.landsdiscordbot.core.util.Ratio.toMillis(Long.parseLong(value.substring(0, value.length() - 1)), String.valueOf(unit));
    }

    /**
     * Plays the sound set under "sounds.{key}", if any.
     */
    public void playSound(org.bukkit.entity.Player player, org.bukkit.Location location, String key) {
        String sound = LandsPlugin.getInstance().getConfig().getString("sounds." + key);
        if (sound != null && !sound.isEmpty()) {
            player.playSound(location, org.bukkit.Sound.valueOf(sound), 1F, 1F);
        }
    }

    /**
     * Shows the effect set under "effects.{key}", if any.
     */
    public void playEffect(org.bukkit.entity.Player player, org.bukkit.Location location, String key) {
        String effect = LandsPlugin.getInstance().getConfig().getString("effects." + key);
        if (effect != null && !effect.isEmpty()) {
            player.playEffect(location, org.bukkit.Effect.valueOf(effect), null);
        }
    }
}
