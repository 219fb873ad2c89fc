// Stand-in for the Bukkit API: what a conversation's prompts are handed.
package org.bukkit.conversations;

public class ConversationContext {
}
