// Stand-in for the Bukkit API: a player's conversation. Each prompt's text goes to the player; the
// player's chat lines are its input; with a timeout, it ends after that many seconds without input.
package org.bukkit.conversations;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class Conversation {
    private final Plugin plugin;
    private final Conversable forWhom;
    private final ConversationContext context;
    private final Prompt firstPrompt;
    private final boolean localEcho;
    private final int timeout;
    private final List<ConversationAbandonedListener> listeners;
    private Prompt current;
    private boolean abandoned;
    private BukkitTask timer;

    Conversation(Plugin plugin, Conversable forWhom, Prompt firstPrompt, boolean localEcho, int timeout, List<ConversationAbandonedListener> listeners) {
        this.plugin = plugin;
        this.forWhom = forWhom;
        this.context = new ConversationContext();
        this.firstPrompt = firstPrompt;
        this.localEcho = localEcho;
        this.timeout = timeout;
        this.listeners = listeners;
    }

    public void begin() {
        // When forWhom is busy, this stub does nothing and leaves the conversation unstarted;
        // Bukkit queues it behind the running one and starts it when that one ends.
        if (!abandoned && current == null && forWhom.beginConversation(this)) {
            current = firstPrompt;
            show();
        }
    }

    /**
     * Takes a chat line of the player.
     */
    public void acceptInput(String input) {
        if (current == null) {
            return;
        }
        if (localEcho) {
            forWhom.sendRawMessage(input);
        }
        current = current.acceptInput(context, input);
        if (current == null) {
            abandon();
        } else {
            show();
        }
    }

    public void abandon() {
        if (abandoned) {
            return;
        }
        abandoned = true;
        current = null;
        if (timer != null) {
            timer.cancel();
        }
        forWhom.abandonConversation(this);
        ConversationAbandonedEvent event = new ConversationAbandonedEvent(this);
        listeners.forEach(listener -> listener.conversationAbandoned(event));
    }

    private void show() {
        forWhom.sendRawMessage(current.getPromptText(context));
        if (timer != null) {
            timer.cancel();
        }
        if (timeout > 0) {
            timer = Bukkit.getScheduler().runTaskLater(plugin, this::abandon, timeout * 20L);
        }
    }
}
