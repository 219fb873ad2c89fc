// Stand-in for the Discord client API: fired when a member uses one of the bot's slash commands.
package me.selsarel.landsdiscordbot.jda.api.events.interaction.command;

import me.selsarel.landsdiscordbot.jda.api.entities.Member;
import me.selsarel.landsdiscordbot.jda.api.entities.channel.middleman.GuildMessageChannel;
import me.selsarel.landsdiscordbot.jda.api.events.GenericEvent;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.SlashCommandInteraction;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SlashCommandData;

public class SlashCommandInteractionEvent extends SlashCommandInteraction implements GenericEvent {
    public SlashCommandInteractionEvent(Member member, GuildMessageChannel channel, SlashCommandData command, String line) {
        super(member, channel, command, line);
    }
}
