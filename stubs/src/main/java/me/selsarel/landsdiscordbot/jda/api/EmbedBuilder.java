// Stand-in for the Discord client API: builds a message embed.
package me.selsarel.landsdiscordbot.jda.api;

import java.awt.Color;

import me.selsarel.landsdiscordbot.jda.api.entities.MessageEmbed;

public class EmbedBuilder {
    private String description;
    private Color color;

    public EmbedBuilder setDescription(CharSequence description) {
        this.description = description == null ? null : description.toString();
        return this;
    }

    public EmbedBuilder setColor(Color color) {
        this.color = color;
        return this;
    }

    public MessageEmbed build() {
        // No length limit here; JDA also refuses descriptions over its maximum length.
        if (description == null || description.isEmpty()) {
            throw new IllegalStateException("Cannot build an empty embed!");
        }
        return new MessageEmbed(description, color);
    }
}
