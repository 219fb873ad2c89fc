/*
 * Sends one fixed text: the placeholders are swapped in with StringUtils.replaceEach, and for a
 * player the core's placeholder parser then runs on the result before it is sent. Every send path,
 * titles included, ends in sendTo and returns null.
 */
package me.selsarel.landsdiscordbot.common.message.type;

import java.util.Collection;

import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.messages.DisplayMessage;
import me.selsarel.landsdiscordbot.core.messages.Message;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * A line of chat text, shown the same way to players (placeholders parsed) and other senders.
 */
public class TextMessage extends Message {
    private final String text;

    public TextMessage(boolean containsPAPI, String text) {
        super(containsPAPI);
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public DisplayMessage.Type getType() {
        return DisplayMessage.Type.TEXT;
    }

    @Override
    public boolean hasPlaceholder(String placeholder) {
        // A plain substring test, so "%land%" is found in "Land %land% made" and also inside any
        // longer token that contains it.
        return text.contains(placeholder);
    }

    @Override
    public Object sendTo(CommandSender target, String[] placeholders, String[] values) {
        // Values are substituted before the parser runs, so text that arrives in a value is parsed
        // as well.
        String replaced = replacePlaceholders(placeholders, values);
        target.sendMessage(target instanceof Player ? PluginCore.getInstance().getPlaceholderParser().parse((Player) target, replaced) : replaced);
        return null;
    }

    @Override
    public Object sendToPlayer(Player player, String[] placeholders, String[] values) {
        return sendTo(player, placeholders, values);
    }

    @Override
    public Object sendToAll(Collection<? extends CommandSender> targets, String[] placeholders, String[] values) {
        // Each target gets its own call, so players get parsing per player while the console gets
        // the plain replaced text.
        targets.forEach(target -> sendTo(target, placeholders, values));
        return null;
    }

    @Override
    public Object showTitle(Player player, String[] placeholders, String[] values, int fadeIn, int stay, int fadeOut) {
        // The fade timings are not used; the text goes to chat instead of a title.
        return sendTo(player, placeholders, values);
    }

    @Override
    public boolean hasText() {
        // Only the empty string counts as no text; a string of spaces still counts as text.
        return !text.isEmpty();
    }

    @Override
    public String replacePlaceholders(@Nullable String[] placeholders, @Nullable String[] values) {
        // replaceEach replaces every occurrence in one pass and returns the text unchanged when
        // either array is null or empty. For example, "Hi %n%" with {"%n%"} and {"42"} gives "Hi
        // 42".
        return StringUtils.replaceEach(text, placeholders, values);
    }
}
