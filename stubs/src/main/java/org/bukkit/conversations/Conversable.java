// Stand-in for the Bukkit API: who can hold a conversation (a player).
package org.bukkit.conversations;

public interface Conversable {
    /**
     * Makes the conversation this one's current one; false while another is running.
     */
    boolean beginConversation(Conversation conversation);

    void abandonConversation(Conversation conversation);

    void sendRawMessage(String message);
}
