// Stand-in for the Discord client API: changes to the bot's own account, applied when queued.
package me.selsarel.landsdiscordbot.jda.api.managers;

import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.jda.api.requests.RestAction;

public class AccountManager extends RestAction<Void> {
    private final Consumer<String> rename;
    private String name;

    public AccountManager(Consumer<String> rename) {
        this.rename = rename;
    }

    public AccountManager setName(String name) {
        if (name == null || name.isBlank() || name.length() < 2 || name.length() > 32) {
            throw new IllegalArgumentException("Name must be between 2 and 32 characters long: " + name);
        }
        this.name = name;
        return this;
    }

    @Override
    protected Void execute() {
        if (name != null) {
            rename.accept(name);
            System.out.println("[Discord] The bot is now named " + name + ".");
        }
        return null;
    }
}
