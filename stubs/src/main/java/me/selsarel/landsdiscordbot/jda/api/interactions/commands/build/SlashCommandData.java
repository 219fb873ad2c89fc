// Stand-in for the Discord client API: a slash command to register, with its subcommands or (without any) options.
package me.selsarel.landsdiscordbot.jda.api.interactions.commands.build;

import java.util.ArrayList;
import java.util.List;

public class SlashCommandData {
    private final String name;
    private final String description;
    private final List<SubcommandData> subcommands = new ArrayList<>();
    private final List<OptionData> options = new ArrayList<>();

    public SlashCommandData(String name, String description) {
        check(name, description);
        this.name = name;
        this.description = description;
    }

    // Discord's rules: lower-case names of 1-32 letters, digits, - or _, and descriptions of 1-100 characters.
    static void check(String name, String description) {
        if (name == null || !name.matches("[-_\\p{Ll}\\p{N}]{1,32}")) {
            throw new IllegalArgumentException("Invalid command name: " + name);
        }
        if (description == null || description.isEmpty() || description.length() > 100) {
            throw new IllegalArgumentException("Description must be 1 to 100 characters long: " + description);
        }
    }

    public SlashCommandData addSubcommands(SubcommandData... subcommands) {
        this.subcommands.addAll(List.of(subcommands));
        return this;
    }

    /**
     * Options and subcommands may both be added here; JDA refuses to mix them and caps each list
     * at 25, which this class does not check.
     */
    public SlashCommandData addOptions(OptionData... options) {
        this.options.addAll(List.of(options));
        return this;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<SubcommandData> getSubcommands() {
        return List.copyOf(subcommands);
    }

    public List<OptionData> getOptions() {
        return List.copyOf(options);
    }
}
