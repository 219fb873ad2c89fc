// Stand-in for the Discord client API: fired when a message is posted in a channel the bot sees.
package me.selsarel.landsdiscordbot.jda.api.events.message;

import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.entities.Message;
import me.selsarel.landsdiscordbot.jda.api.entities.User;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;
import me.selsarel.landsdiscordbot.jda.api.events.GenericEvent;

public class MessageReceivedEvent implements GenericEvent {
    private final Message message;

    public MessageReceivedEvent(Message message) {
        this.message = message;
    }

    @Override
    public JDA getJDA() {
        return message.getChannel().getJDA();
    }

    public Message getMessage() {
        return message;
    }

    public User getAuthor() {
        return message.getAuthor();
    }

    public GuildMessageChannel getChannel() {
        return message.getChannel();
    }
}
