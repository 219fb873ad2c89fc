// Stand-in for the Discord client API: a channel category in which channels are created.
package me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete;

import java.util.List;
import java.util.stream.Collectors;

import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildChannel;
import me.selsarel.landsdiscordbot.jda.api.requests.restaction.ChannelAction;

public class Category extends GuildChannel {
    public Category(Guild guild, long id, String name) {
        super(guild, id, name, null);
    }

    /**
     * Channels come back in the guild's insertion order, and are not sorted by position as JDA's
     * are.
     */
    public List<GuildChannel> getChannels() {
        return getGuild().getChannels().stream().filter(c -> c.getParentCategory() == this).collect(Collectors.toList());
    }

    public ChannelAction<TextChannel> createTextChannel(String name) {
        return getGuild().createTextChannel(name, this);
    }

    public ChannelAction<VoiceChannel> createVoiceChannel(String name) {
        return getGuild().createVoiceChannel(name, this);
    }
}
