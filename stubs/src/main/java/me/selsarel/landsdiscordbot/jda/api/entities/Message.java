// Stand-in for the Discord client API: a message posted in a guild channel, kept in memory.
package me.selsarel.landsdiscordbot.jda.api.entities;

import java.util.List;

import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;

public class Message implements ISnowflake {
    private final long id = Guild.nextId();
    private final GuildMessageChannel channel;
    private final User author;
    private final String content;
    private final List<MessageEmbed> embeds;

    public Message(GuildMessageChannel channel, User author, String content, List<MessageEmbed> embeds) {
        if (content.length() > 2000) {
            throw new IllegalArgumentException("Message content may not be longer than 2000 characters.");
        }
        if (content.isBlank() && embeds.isEmpty()) {
            throw new IllegalArgumentException("Cannot send an empty message.");
        }
        this.channel = channel;
        this.author = author;
        this.content = content;
        this.embeds = List.copyOf(embeds);
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public GuildMessageChannel getChannel() {
        return channel;
    }

    public User getAuthor() {
        return author;
    }

    /**
     * Looked up in the guild's member list, so null for an author not listed there, such as the
     * bot unless the guild file names it. In JDA, a guild message sent by a user carries its
     * member.
     */
    public Member getMember() {
        return channel.getGuild().getMemberById(author.getIdLong());
    }

    public String getContentRaw() {
        return content;
    }

    public List<MessageEmbed> getEmbeds() {
        return embeds;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(content);
        embeds.forEach(e -> text.append(" [").append(e.getDescription()).append(']'));
        return "#" + channel.getName() + " " + author.getName() + ": " + text.toString().trim();
    }
}
