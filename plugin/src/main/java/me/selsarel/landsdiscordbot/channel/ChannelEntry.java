package me.selsarel.landsdiscordbot.channel;

import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.TextChannel;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.concrete.VoiceChannel;

import org.jetbrains.annotations.Nullable;

/**
 * The chat channels of one land or nation. Either channel may be missing, not both.
 */
public class ChannelEntry {
    private final MemberHolder holder;
    private final TextChannel textChannel;
    private final VoiceChannel voiceChannel;

    public ChannelEntry(MemberHolder holder, @Nullable TextChannel textChannel, @Nullable VoiceChannel voiceChannel) {
        this.holder = holder;
        this.textChannel = textChannel;
        this.voiceChannel = voiceChannel;
    }

    public MemberHolder getHolder() {
        return holder;
    }

    @Nullable
    public TextChannel getTextChannel() {
        return textChannel;
    }

    @Nullable
    public VoiceChannel getVoiceChannel() {
        return voiceChannel;
    }

    /**
     * A mention of the text channel, or of the voice channel where there is no text channel.
     */
    public String getChannelMention() {
        return textChannel != null ? textChannel.getAsMention() : voiceChannel.getAsMention();
    }
}
