package me.selsarel.landsdiscordbot.core.reflection.version;

import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Server-version specific code, chosen for the version the server runs.
 */
public abstract class VersionAdapter {
    private final Version version;

    protected VersionAdapter(Version version) {
        this.version = version;
    }

    public Version getVersion() {
        return version;
    }

    public enum Version {
        v1_18;

        /**
         * The version of the running server ("1.18.2-R0.1-SNAPSHOT" is v1_18), or the fallback when
         * it is not one this code knows.
         */
        public static Version detect(Plugin plugin, Version fallback) {
            String bukkitVersion = Bukkit.getBukkitVersion();
            String[] parts = bukkitVersion.split("-")[0].split("\\.");

            if (parts.length >= 2) {
                for (Version version : values()) {
                    if (version.name().equals("v" + parts[0] + "_" + parts[1])) {
                        return version;
                    }
                }
            }

            plugin.getLogger().log(Level.WARNING, "Unsupported server version " + bukkitVersion + ", using " + fallback + ".");
            return fallback;
        }

        /**
         * The minor number of the version: 18 for v1_18.
         */
        public int getId() {
            return Integer.parseInt(name().substring(name().indexOf('_') + 1));
        }
    }
}
