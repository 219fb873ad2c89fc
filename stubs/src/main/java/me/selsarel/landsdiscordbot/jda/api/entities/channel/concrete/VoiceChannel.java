// Stand-in for the Discord client API: a guild voice channel (with its text chat).
package me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete;

import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;

public class VoiceChannel extends GuildMessageChannel {
    public VoiceChannel(Guild guild, long id, String name, Category parent) {
        super(guild, id, name, parent);
    }
}
