// Stand-in for the Discord client API: a subcommand of a slash command, with its options.
package me.selsarel.landsdiscordbot.jda.api.interactions.commands.build;

import java.util.ArrayList;
import java.util.List;

public class SubcommandData {
    private final String name;
    private final List<OptionData> options = new ArrayList<>();

    public SubcommandData(String name, String description) {
        SlashCommandData.check(name, description);
        this.name = name;
    }

    public SubcommandData addOptions(OptionData... options) {
        this.options.addAll(List.of(options));
        return this;
    }

    public String getName() {
        return name;
    }

    public List<OptionData> getOptions() {
        return List.copyOf(options);
    }
}
