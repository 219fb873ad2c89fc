package me.selsarel.landsdiscordbot.fqyah.kweH.pxCl;

import org.bukkit.entity.Player;

/**
 * Fills in the player placeholders of a text.
 */
public interface eLRfi {
    String parse(Player player, String text);

    default String RmGKb(Player player, String text) {
        return parse(player, text);
    }
}
