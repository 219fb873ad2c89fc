// Stand-in for the Discord client API: a Discord user.
package me.selsarel.landsdiscordbot.jda.api.entities;

public class User implements IMentionable {
    private final long id;
    private final boolean bot;
    volatile String name;

    public User(long id, String name, boolean bot) {
        this.id = id;
        this.name = name;
        this.bot = bot;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isBot() {
        return bot;
    }

    @Override
    public String getAsMention() {
        return "<@" + getId() + ">";
    }
}
