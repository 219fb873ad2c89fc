// Stand-in for the maker's Discord command library: a slash command, or one of its subcommands.
package me.selsarel.discordcore.commands;

public interface Executable {
    String getName();

    String getDescription();

    // A SlashCommandData for a command to register, a SubcommandData for a subcommand of one.
    Object getCommandData();
}
