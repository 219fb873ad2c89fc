// Stand-in for the Discord client API: anything that can be mentioned in a message.
package me.selsarel.landsdiscordbot.jda.api.entities;

public interface IMentionable extends ISnowflake {
    String getAsMention();
}
