/*
 * Registers itself with JDA when built and sends each slash-command event whose command is a
 * LandCommands to the matching subcommand's handle. Other commands and unknown subcommand names
 * are ignored.
 */
package me.selsarel.landsdiscordbot.commands.handler;

import me.selsarel.discordcore.DiscordCore;
import me.selsarel.discordcore.commands.Executable;
import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.command.channel.SubCommand;
import me.selsarel.landsdiscordbot.commands.land.LandCommands;
import me.selsarel.landsdiscordbot.jda.api.events.interaction.command.SlashCommandInteractionEvent;
import me.selsarel.landsdiscordbot.jda.api.hooks.ListenerAdapter;

/**
 * Hands each slash-command interaction to its command's subcommand.
 */
public class CommandHandler extends ListenerAdapter {

    public CommandHandler() {
        LandsDiscordBot.getPlugin().getJda().addEventListener(this);
    }

    @Override
    public void onSlashCommandInteraction(SlashCommandInteractionEvent e) {
        Executable command = DiscordCore.getInstance().getCommandManager().getCommand(e.getName());
        // NationCommands extends LandCommands, so nation commands take this path too.
        if (command instanceof LandCommands commands) {
            SubCommand subCommand = commands.getSubCommand(e.getSubcommandName());
            if (subCommand != null) {
                subCommand.handle(e);
            }
        }
    }
}
