/*
 * A regex scan finds each %key% token, looks its key up lower-cased in a fixed table of player
 * getters, and rebuilds the text with the getter's result in place of the token.
 */
package me.selsarel.landsdiscordbot.core.messages.placeholder;

import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

/**
 * Replaces the player placeholders (%player_name% and the like) in a text. Unknown placeholders
 * are left as they are.
 */
public class PlaceholderParser {
    /**
     * The key may hold no % or whitespace, so in "50% off %player_name%" only %player_name%
     * matches.
     */
    public static final Pattern PLACEHOLDER = Pattern.compile("%([^%\\s]+)%");
    private static final Map<String, Function<Player, String>> VALUES = Map.of(
            "player_name", Player::getName,
            "player_displayname", Player::getDisplayName,
            "player_uuid", p -> p.getUniqueId().toString(),
            "player_world", p -> p.getWorld().getName());

    public String parse(Player player, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            // Lower-casing makes %PLAYER_NAME% match too; group 1 is the key without its percent
            // signs.
            Function<Player, String> value = VALUES.get(matcher.group(1).toLowerCase());
            // quoteReplacement keeps a $ or \ in a name, or in a kept token, from being read as a
            // group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value.apply(player)));
        }
        return matcher.appendTail(sb).toString();
    }
}
