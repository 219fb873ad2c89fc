// Stand-in for the Discord client API: the value a user gave for a slash-command option.
package me.selsarel.landsdiscordbot.jda.api.interactions.commands;

public class OptionMapping {
    private final String value;

    public OptionMapping(String value) {
        this.value = value;
    }

    public String getAsString() {
        return value;
    }
}
