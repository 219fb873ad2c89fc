package me.selsarel.landsdiscordbot.reflection;

import org.bukkit.Bukkit;

/**
 * The running server's version, the last part of its implementation's package name (for example
 * "v1_18_R2").
 */
public class Identity {
    private final String version;

    public Identity() {
        String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
        this.version = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
    }

    public String getVersion() {
        return version;
    }
}
