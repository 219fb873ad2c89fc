package me.selsarel.landsdiscordbot.library.placeholder;

import org.bukkit.entity.Player;

/**
 * Fills in the player placeholders of a text.
 */
public interface PlaceholderResolver {
    String parse(Player player, String text);
}
