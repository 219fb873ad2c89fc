// Stand-in for the Bukkit API: a conversation has ended.
package org.bukkit.conversations;

import java.util.EventObject;

public class ConversationAbandonedEvent extends EventObject {
    public ConversationAbandonedEvent(Conversation conversation) {
        super(conversation);
    }
}
