// Stand-in for the maker's Discord command library: registers slash commands with Discord and keeps them by name.
package me.selsarel.discordcore.commands;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.interactions.commands.build.SlashCommandData;

public class CommandManager {
    private final JDA jda;
    private final Map<String, Executable> commands = new ConcurrentHashMap<>();

    public CommandManager(JDA jda) {
        this.jda = jda;
    }

    // On the guild, or globally when it is null.
    public void registerCommands(Guild guild, Executable... executables) {
        for (Executable executable : executables) {
            if (!(executable.getCommandData() instanceof SlashCommandData data)) {
                throw new IllegalArgumentException(executable.getName() + " is not a slash command.");
            }
            (guild != null ? guild.upsertCommand(data) : jda.upsertCommand(data)).queue();
            commands.put(data.getName(), executable);
            System.out.println("[Discord] Registered the command /" + data.getName() + (guild != null ? " on " + guild.getName() : "") + ".");
        }
    }

    // The registered command of that name, or null.
    public Executable getCommand(String name) {
        return commands.get(name);
    }
}
