// Stand-in for the Discord client API: fired once the bot has logged in and its guilds are loaded.
package me.selsarel.landsdiscordbot.jda.api.events.session;

import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.events.GenericEvent;

public class ReadyEvent implements GenericEvent {
    private final JDA jda;

    public ReadyEvent(JDA jda) {
        this.jda = jda;
    }

    @Override
    public JDA getJDA() {
        return jda;
    }
}
