// Stand-in for the Discord client API: the logged-in bot's own user, which can rename itself.
package me.selsarel.landsdiscordbot.jda.api.entities;

import me.selsarel.landsdiscordbot.jda.api.managers.AccountManager;

public class SelfUser extends User {
    public SelfUser(long id, String name) {
        super(id, name, true);
    }

    public AccountManager getManager() {
        return new AccountManager(name -> this.name = name);
    }
}
