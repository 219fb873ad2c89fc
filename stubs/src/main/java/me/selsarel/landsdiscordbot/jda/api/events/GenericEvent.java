// Stand-in for the Discord client API: an event delivered to the bot's event listeners.
package me.selsarel.landsdiscordbot.jda.api.events;

import me.selsarel.landsdiscordbot.jda.api.JDA;

public interface GenericEvent {
    JDA getJDA();
}
