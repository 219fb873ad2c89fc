// Stand-in for the Discord client API: a member or role that channel permission overrides apply to.
package me.selsarel.landsdiscordbot.jda.api.entities;

public interface IPermissionHolder extends IMentionable {
    Guild getGuild();
}
