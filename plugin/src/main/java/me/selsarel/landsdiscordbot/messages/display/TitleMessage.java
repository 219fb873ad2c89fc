/*
 * Shows a title and subtitle, plus an optional action-bar line, using fade timings fixed at
 * construction; senders that are not players get the parts joined by spaces in chat. resolveParts
 * produces all three texts in one array, in the order title, subtitle, action bar. It applies
 * token replacement and, only when containsPAPI is set and the sender is a player, the plugin's
 * placeholder parser. sendToPlayer forwards to showTitle with the stored timings. sendToAll either
 * resolves once and reuses the parts, or sends to each recipient in turn.
 */
package me.selsarel.landsdiscordbot.messages.display;

import java.util.Collection;

import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.messages.DisplayMessage;
import me.selsarel.landsdiscordbot.core.messages.Message;
import me.selsarel.landsdiscordbot.core.messages.placeholder.PlaceholderParser;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TitleMessage extends Message {
    /**
     * Timings passed to Player.sendTitle, which measures them in ticks.
     */
    private final int fadeIn, stay, fadeOut;
    private final String title, subtitle;
    /**
     * When null, no action-bar line is shown and the chat fallback in sendTo leaves it out.
     */
    @Nullable
    private final String actionBar;

    public TitleMessage(boolean containsPAPI, String title, String subtitle, @Nullable String actionBar, int fadeIn, int stay, int fadeOut) {
        super(containsPAPI);
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
        this.title = title;
        this.subtitle = subtitle;
        this.actionBar = actionBar;
    }

    @Override
    public String getText() {
        // Title and subtitle are joined by a newline. The action bar is not part of this text, and
        // replacePlaceholders works on this joined string.
        return title + "\n" + subtitle;
    }

    @Override
    public DisplayMessage.Type getType() {
        return DisplayMessage.Type.TITLE;
    }

    @Override
    public boolean hasPlaceholder(String placeholder) {
        // Only the title and subtitle are searched, not the action bar.
        return title.contains(placeholder) || subtitle.contains(placeholder);
    }

    @Override
    public Object sendTo(final CommandSender target, String[] placeholders, String[] input) {
        if (target instanceof Player) {
            sendToPlayer((Player) target, placeholders, input);
        } else {
            // For example, title "Welcome", subtitle "to Spawn" and no action bar give the chat
            // line "Welcome to Spawn".
            String[] parts = resolveParts(target, placeholders, input);
            @Nullable String actionBarText = parts[2];
            target.sendMessage(parts[0] + " " + parts[1] + (actionBarText == null ? "" : " " + actionBarText));
        }

        return null;
    }

    @Override
    public Object sendToPlayer(Player p, String[] placeholders, String[] input) {
        // The stored timings are used here, while showTitle also accepts other timings from
        // callers.
        showTitle(p, placeholders, input, fadeIn, stay, fadeOut);
        return null;
    }

    @Override
    public Object sendToAll(Collection<? extends CommandSender> players, @Nullable String[] placeholders, @Nullable String[] values) {
        if (players.isEmpty()) return null;

        // Without per-player placeholders the parts are resolved once, against the first
        // recipient, and shared by every recipient.
        if (!containsPAPI) {
            String[] parts = resolveParts(players.iterator().next(), placeholders, values);
            players.forEach(player -> {
                if (player instanceof Player) {
                    ((Player) player).sendTitle(parts[0], parts[1], fadeIn, stay, fadeOut);
                } else {
                    player.sendMessage(parts[0] + " " + parts[1]);
                }
            });

            // This pass runs only when an action bar is configured. parts[2] stays null otherwise,
            // because replaceEach hands a null text back unchanged.
            if (parts[2] != null) {
                players.forEach(player -> {
                    if (player instanceof Player) {
                        ((Player) player).spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(parts[2]));
                    } else {
                        player.sendMessage(parts[0] + " " + parts[1] + " " + parts[2]);
                    }
                });
            }
        } else {
            // With per-player placeholders each recipient is resolved separately through sendTo.
            players.forEach(player -> sendTo(player, placeholders, values));
        }

        return null;
    }

    @Override
    public Object showTitle(Player player, String[] placeholders, String[] input, int fadeIn, int stay, int fadeOut) {
        // The timings passed in are used here rather than the stored ones. The action-bar line
        // follows only if one resolved.
        String[] parts = resolveParts(player, placeholders, input);
        player.sendTitle(parts[0], parts[1], fadeIn, stay, fadeOut);

        if (parts[2] != null) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(parts[2]));
        }

        return null;
    }

    @Override
    public boolean hasText() {
        return title.length() != 0 || subtitle.length() != 0;
    }

    @Override
    public String replacePlaceholders( @Nullable String[] placeholders, @Nullable String[] values) {
        return StringUtils.replaceEach(getText(), placeholders, values);
    }

    // Returns title, subtitle and action bar text in this order
    private String[] resolveParts(@NotNull CommandSender sender, @Nullable String[] placeholders, @Nullable String[] values) {
        final String[] parts = new String[3];

        // Each part is replaced on its own. If the values array is null, replaceEach returns the
        // text unchanged; if the two arrays differ in length, it throws IllegalArgumentException.
        if (placeholders != null) {
            parts[0] = StringUtils.replaceEach(title, placeholders, values);
            parts[1] = StringUtils.replaceEach(subtitle, placeholders, values);
            parts[2] = StringUtils.replaceEach(actionBar, placeholders, values);
        } else {
            parts[0] = title;
            parts[1] = subtitle;
            parts[2] = actionBar;
        }
        // Non-player senders keep the replaced text, and the parser runs only for players and only
        // when containsPAPI is set.
        if (sender instanceof Player) {
            final Player player = (Player) sender;
            PlaceholderParser placeholderParser = PluginCore.getInstance().getPlaceholderParser();
            for (int i = 0; i < 3; i++) {
                String part = parts[i];
                // A null action bar is skipped, so it stays null for the callers' null checks.
                if (part != null) {
                    parts[i] = containsPAPI ? placeholderParser.parse(player, part) : part;
                }
            }
        }

        return parts;
    }
}
