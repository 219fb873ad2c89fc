// Stand-in for the maker's Discord command library: its one instance, bound to the logged-in bot.
package me.selsarel.discordcore;

import java.util.Objects;

import me.selsarel.discordcore.commands.CommandManager;
import me.selsarel.landsdiscordbot.jda.api.JDA;

public class DiscordCore {
    private static volatile DiscordCore instance;
    private final JDA jda;
    private final CommandManager commandManager;

    private DiscordCore(JDA jda) {
        this.jda = Objects.requireNonNull(jda, "jda");
        this.commandManager = new CommandManager(jda);
    }

    // The name only labels the bot's application; nothing here reads it.
    public static DiscordCore init(JDA jda, String name) {
        instance = new DiscordCore(jda);
        return instance;
    }

    // Null before init and after shutdown.
    public static DiscordCore getInstance() {
        return instance;
    }

    public JDA getJda() {
        return jda;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public void shutdown() {
        if (instance == this) {
            instance = null;
        }
    }
}
