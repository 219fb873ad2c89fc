package me.selsarel.landsdiscordbot.listeners.discord;

import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.jda.api.events.session.ReadyEvent;
import me.selsarel.landsdiscordbot.jda.api.hooks.ListenerAdapter;

/**
 * Loads the plug-in once the bot is connected, on the server's main thread.
 */
public class DiscordListener extends ListenerAdapter {

    @Override
    public void onReady(ReadyEvent event) {
        LandsPlugin.getScheduler().scheduleSync(() -> LandsDiscordBot.getPlugin().load(), 0, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
