// Stand-in for the Bukkit API: the server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.profile.PlayerProfile;

public interface Server {
    String getBukkitVersion();

    Logger getLogger();

    Player getPlayer(UUID id);

    Player getPlayer(String name);

    Player getPlayerExact(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer[] getOfflinePlayers();

    Collection<? extends Player> getOnlinePlayers();

    World getWorld(String name);

    World getWorld(UUID id);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ConsoleCommandSender getConsoleSender();

    boolean dispatchCommand(CommandSender sender, String commandLine);

    BossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style);

    BossBar getBossBar(NamespacedKey key);

    boolean removeBossBar(NamespacedKey key);

    PlayerProfile createPlayerProfile(UUID id, String name);

    Inventory createInventory(InventoryHolder holder, int size, String title);

    org.bukkit.plugin.ServicesManager getServicesManager();
}
