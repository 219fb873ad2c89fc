// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends OfflinePlayer, CommandSender, Conversable {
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

    boolean performCommand(String command);

    void playSound(Location location, Sound sound, float volume, float pitch);

    InventoryView openInventory(Inventory inventory);

    InventoryView getOpenInventory();

    /**
     * Says the line in chat: the current conversation's input, else a chat event.
     */
    void chat(String message);

    void closeInventory();

    boolean teleport(Location location, org.bukkit.event.player.PlayerTeleportEvent.TeleportCause cause);

    <T> void playEffect(Location location, org.bukkit.Effect effect, T data);
}
