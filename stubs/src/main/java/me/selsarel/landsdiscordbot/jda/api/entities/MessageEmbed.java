// Stand-in for the Discord client API: a built embed (description and colour).
package me.selsarel.landsdiscordbot.jda.api.entities;

import java.awt.Color;

public class MessageEmbed {
    private final String description;
    private final Color color;

    public MessageEmbed(String description, Color color) {
        this.description = description;
        this.color = color;
    }

    public String getDescription() {
        return description;
    }

    public Color getColor() {
        return color;
    }
}
