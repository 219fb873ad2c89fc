// Stand-in for the Bukkit API: a prompt taking any text.
package org.bukkit.conversations;

public abstract class StringPrompt implements Prompt {
}
