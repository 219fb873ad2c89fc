// Stand-in for the Bukkit API: told when a conversation ends.
package org.bukkit.conversations;

public interface ConversationAbandonedListener {
    void conversationAbandoned(ConversationAbandonedEvent event);
}
