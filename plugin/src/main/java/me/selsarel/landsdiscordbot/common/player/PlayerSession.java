package me.selsarel.landsdiscordbot.common.player;

import java.util.Objects;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.messages.Messages;

import org.bukkit.entity.Player;

/**
 * An online player as prompts see them: the player, whether their chat is disabled for
 * conversations, and the messages they are shown.
 */
public interface PlayerSession {

    Player getPlayer();

    /**
     * When true, prompts read the player's next chat line directly instead of through a
     * conversation.
     */
    boolean isChatDisabled();

    default Messages getMessages() {
        return LandsPlugin.getInstance().getMessages();
    }

    default void sendMessageWithPlaceholders(String key, String[] placeholders, String[] values) {
        Objects.requireNonNull(getMessages().getMessage(key), "message is null: " + key).sendTo(getPlayer(), placeholders, values);
    }
}
