// Stand-in for the Bukkit API: builds conversations; each with-call changes this factory.
package org.bukkit.conversations;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class ConversationFactory {
    private final Plugin plugin;
    private final List<ConversationAbandonedListener> listeners = new ArrayList<>();
    private Prompt firstPrompt;
    private boolean localEcho = true;
    private int timeout;

    public ConversationFactory(Plugin plugin) {
        this.plugin = plugin;
    }

    public ConversationFactory withTimeout(int seconds) {
        // A later call replaces the timeout here, whereas Bukkit adds one inactivity canceller per
        // call and keeps the earlier ones.
        timeout = seconds;
        return this;
    }

    public ConversationFactory withLocalEcho(boolean localEcho) {
        this.localEcho = localEcho;
        return this;
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public ConversationFactory addConversationAbandonedListener(ConversationAbandonedListener listener) {
        listeners.add(listener);
        return this;
    }

    public Conversation buildConversation(Conversable forWhom) {
        return new Conversation(plugin, forWhom, firstPrompt, localEcho, timeout, new ArrayList<>(listeners));
    }
}
