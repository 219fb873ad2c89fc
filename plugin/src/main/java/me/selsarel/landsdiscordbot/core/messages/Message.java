/*
 * The base of every display message loaded by Messages. A subclass supplies the text, the
 * placeholder replacement, and sending to one sender, a player, a group, or as a title. The
 * placeholder flag is fixed when the message is built.
 */
package me.selsarel.landsdiscordbot.core.messages;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A message loaded from the language file. containsPAPI tells whether its text holds placeholders
 * that must be parsed for each player.
 */
public abstract class Message implements DisplayMessage {
    /**
     * Set by Messages when the text matches PlaceholderParser.PLACEHOLDER; for titles, the title,
     * subtitle and action bar are checked together.
     */
    protected final boolean containsPAPI;

    protected Message(boolean containsPAPI) {
        this.containsPAPI = containsPAPI;
    }

    public abstract String getText();

    public abstract boolean hasPlaceholder(String placeholder);

    public abstract Object sendTo(CommandSender target, String[] placeholders, String[] values);

    public abstract Object sendToPlayer(Player player, String[] placeholders, String[] values);

    public abstract Object sendToAll(Collection<? extends CommandSender> targets, String[] placeholders, String[] values);

    public abstract Object showTitle(Player player, String[] placeholders, String[] values, int fadeIn, int stay, int fadeOut);

    public abstract boolean hasText();

    public abstract String replacePlaceholders(String[] placeholders, String[] values);
}
