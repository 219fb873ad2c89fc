// Stand-in for the Discord client API: an event listener with one method per event type to override.
package me.selsarel.landsdiscordbot.jda.api.hooks;

import me.selsarel.landsdiscordbot.jda.api.events.GenericEvent;
import me.selsarel.landsdiscordbot.jda.api.events.interaction.command.SlashCommandInteractionEvent;
import me.selsarel.landsdiscordbot.jda.api.events.message.MessageReceivedEvent;
import me.selsarel.landsdiscordbot.jda.api.events.session.ReadyEvent;

public abstract class ListenerAdapter implements EventListener {
    public void onReady(ReadyEvent event) {
    }

    public void onSlashCommandInteraction(SlashCommandInteractionEvent event) {
    }

    public void onMessageReceived(MessageReceivedEvent event) {
    }

    @Override
    public final void onEvent(GenericEvent event) {
        // Only these three events reach a handler; JDA's ListenerAdapter dispatches many more,
        // including their generic parent events.
        if (event instanceof ReadyEvent e) onReady(e);
        else if (event instanceof SlashCommandInteractionEvent e) onSlashCommandInteraction(e);
        else if (event instanceof MessageReceivedEvent e) onMessageReceived(e);
    }
}
