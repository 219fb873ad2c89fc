// Stand-in for the Bukkit API: who sends commands and receives messages.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;
import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender extends Permissible {
    void sendMessage(String message);

    String getName();

    default void sendMessage(BaseComponent component) {
        sendMessage(component.toLegacyText());
    }
}
