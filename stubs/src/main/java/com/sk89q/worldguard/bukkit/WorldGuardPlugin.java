// Stand-in for WorldGuard: the Bukkit plug-in, wrapping Bukkit's players.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import standin.StandinPlugin;

public class WorldGuardPlugin extends StandinPlugin {
    private static final WorldGuardPlugin instance = new WorldGuardPlugin();

    private WorldGuardPlugin() {
        super("WorldGuard");
    }

    public static WorldGuardPlugin inst() {
        return instance;
    }

    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer(player.getUniqueId(), BukkitAdapter.adapt(player.getWorld()), player::hasPermission);
    }

    public LocalPlayer wrapOfflinePlayer(OfflinePlayer player) {
        return new LocalPlayer(player.getUniqueId(), null, permission -> false);
    }
}
