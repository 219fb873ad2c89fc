// Stand-in for the Discord client API: a guild text channel with a topic.
package me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete;

import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;

public class TextChannel extends GuildMessageChannel {
    public TextChannel(Guild guild, long id, String name, Category parent) {
        super(guild, id, name, parent);
    }

    public String getTopic() {
        return topic;
    }
}
