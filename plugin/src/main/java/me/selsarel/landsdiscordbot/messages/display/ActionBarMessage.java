/*
 * Sends one configured line of text to the action bar of players, and sends it as an ordinary chat
 * message to senders that are not players. Every send path goes through resolveText, which first
 * swaps the given tokens for their values and then, for a player, runs the result through the
 * plugin's placeholder parser. When containsPAPI is false, sendToAll resolves the text once,
 * against the first recipient, and reuses it for everyone.
 */
package me.selsarel.landsdiscordbot.messages.display;

import java.util.Collection;

import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.messages.DisplayMessage;
import me.selsarel.landsdiscordbot.core.messages.Message;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public class ActionBarMessage extends Message {
    private final String text;

    public ActionBarMessage(boolean containsPAPI, String text) {
        super(containsPAPI);
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public DisplayMessage.Type getType() {
        return DisplayMessage.Type.ACTIONBAR;
    }

    @Override
    public boolean hasPlaceholder(String placeholder) {
        return text.contains(placeholder);
    }

    @Override
    public Object sendTo(final CommandSender target, String[] placeholders, String[] input) {
        if (target instanceof Player) {
            sendToPlayer((Player) target, placeholders, input);
        } else {
            target.sendMessage(resolveText(target, placeholders, input));
        }

        return null;
    }

    @Override
    public Object showTitle(Player player, String[] placeholder, String[] values, int fadeIn, int stay, int fadeOut) {
        sendToPlayer(player, placeholder, values);
        return null;
    }

    @Override
    public Object sendToPlayer(Player pl, String[] placeholders, String[] values) {
        pl.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(resolveText(pl, placeholders, values)));
        return null;
    }

    @Override
    public Object sendToAll(Collection<? extends CommandSender> players, @Nullable String[] placeholders, @Nullable String[] values) {
        if (players.isEmpty()) return null;

        // Without per-player placeholders every recipient sees the same line, so the text is
        // resolved once from the first recipient and that single component is reused. If the first
        // recipient is a player, the parser also runs for that player.
        if (!containsPAPI) {
            TextComponent send = new TextComponent(resolveText(players.iterator().next(), placeholders, values));
            players.forEach(player -> {
                if (player instanceof Player) {
                    ((Player) player).spigot().sendMessage(ChatMessageType.ACTION_BAR, send);
                } else {
                    player.sendMessage(send);
                }
            });
        } else {
            // With per-player placeholders each recipient goes through sendTo, so the parser sees
            // that recipient.
            players.forEach(player -> sendTo(player, placeholders, values));
        }

        return null;
    }

    @Override
    public boolean hasText() {
        return text.length() != 0;
    }

    @Override
    public String replacePlaceholders(@Nullable String[] placeholders, @Nullable String[] values) {
        return StringUtils.replaceEach(text, placeholders, values);
    }

    private String resolveText(CommandSender sender, String[] placeholders, String[] values) {
        // A null placeholder array leaves the text as it is. Otherwise each token is replaced by
        // the value at the same index. For example, "Land: %land%" with {"%land%"} and {"Spawn"}
        // gives "Land: Spawn".
        final String text = placeholders == null ? this.text : StringUtils.replaceEach(this.text, placeholders, values);

        // Non-players get the replaced text without the parser, whose parse call takes a Player.
        if (sender instanceof Player) {
            return PluginCore.getInstance().getPlaceholderParser().parse((Player) sender, text);
        } else {
            return text;
        }
    }
}
