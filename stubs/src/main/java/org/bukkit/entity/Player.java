// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends OfflinePlayer, CommandSender {
    String getDisplayName();

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    Spigot spigot();

    interface Spigot {
        void sendMessage(ChatMessageType position, BaseComponent... components);
    }

    String getLocale();

    org.bukkit.inventory.InventoryView openInventory(org.bukkit.inventory.Inventory inventory);

    /**
     * Null when the player has no inventory open.
     */
    org.bukkit.inventory.InventoryView getOpenInventory();

    void closeInventory();

    boolean teleport(Location location, org.bukkit.event.player.PlayerTeleportEvent.TeleportCause cause);

    void playSound(Location location, org.bukkit.Sound sound, float volume, float pitch);

    <T> void playEffect(Location location, org.bukkit.Effect effect, T data);
}
