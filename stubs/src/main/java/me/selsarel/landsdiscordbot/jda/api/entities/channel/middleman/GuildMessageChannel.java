// Stand-in for the Discord client API: a guild channel that holds messages, recorded in memory.
package me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.Message;
import me.selsarel.landsdiscordbot.jda.api.entities.MessageEmbed;
import me.selsarel.landsdiscordbot.jda.api.entities.User;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.Category;
import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

public abstract class GuildMessageChannel extends GuildChannel {
    private final List<Message> messages = new CopyOnWriteArrayList<>();

    protected GuildMessageChannel(Guild guild, long id, String name, Category parent) {
        super(guild, id, name, parent);
    }

    public GuildMessageChannel asGuildMessageChannel() {
        return this;
    }

    public RestAction<Message> sendMessage(CharSequence text) {
        return new RestAction<>(() -> post(getJDA().getSelfUser(), text.toString(), List.of()));
    }

    // Every message posted here, oldest first (stand-in: for tests and the console).
    public List<Message> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    // Stand-in: records a message by any author and prints it on the console.
    public Message post(User author, String content, List<MessageEmbed> embeds) {
        if (!getGuild().getChannels().contains(this)) throw new IllegalStateException("Unknown Channel");
        Message message = new Message(this, author, content, embeds);
        messages.add(message);
        System.out.println("[Discord] " + message);
        return message;
    }
}
