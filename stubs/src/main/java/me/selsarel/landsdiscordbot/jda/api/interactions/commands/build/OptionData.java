// Stand-in for the Discord client API: an option declared by a slash command.
package me.selsarel.landsdiscordbot.jda.api.interactions.commands.build;

import me.selsarel.landsdiscordbot.jda.api.interactions.commands.OptionType;

public class OptionData {
    private final OptionType type;
    private final String name;
    private boolean required;

    public OptionData(OptionType type, String name, String description) {
        SlashCommandData.check(name, description);
        this.type = type;
        this.name = name;
    }

    public OptionData setRequired(boolean required) {
        this.required = required;
        return this;
    }

    public OptionType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return required;
    }
}
