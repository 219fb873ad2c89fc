// Stand-in for the Discord client API: receives every event of the bot.
package me.selsarel.landsdiscordbot.jda.api.hooks;

import me.selsarel.landsdiscordbot.jda.api.events.GenericEvent;

public interface EventListener {
    void onEvent(GenericEvent event);
}
