// Stand-in for the Discord client API: anything with a Discord id.
package me.selsarel.landsdiscordbot.jda.api.entities;

public interface ISnowflake {
    long getIdLong();

    default String getId() {
        return Long.toUnsignedString(getIdLong());
    }
}
