/*
 * Describes one slash command, "land" by default or another name given by a subclass. It builds
 * the command data from its subcommands and finds a subcommand by name for CommandHandler.
 */
package me.selsarel.landsdiscordbot.commands.land;

import java.util.List;

import me.selsarel.discordcore.commands.Executable;
import me.selsarel.landsdiscordbot.command.channel.CreateChannelCommand;
import me.selsarel.landsdiscordbot.command.channel.SubCommand;
import me.selsarel.landsdiscordbot.common.messages.Messages;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SlashCommandData;

/**
 * The "land" slash command and its subcommands.
 */
public class LandCommands implements Executable {
    private final String name;
    /**
     * Each instance builds its own subcommand objects, so land and nation commands do not share
     * them.
     */
    private final List<SubCommand> subCommands = List.of(new CreateChannelCommand());

    public LandCommands() {
        this("land");
    }

    protected LandCommands(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        // The description key follows the name, e.g. "help.land" or "help.nation".
        return Messages.getInstance().get("help." + name);
    }

    public SubCommand getSubCommand(String name) {
        // Only the first subcommand with that name is returned; a null name finds none and gives
        // null.
        return subCommands.stream().filter(s -> s.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public Object getCommandData() {
        SlashCommandData data = new SlashCommandData(name, getDescription());
        subCommands.forEach(s -> data.addSubcommands(s.buildSubcommand()));
        return data;
    }
}
