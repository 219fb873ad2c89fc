// Stand-in for the Discord client API: a user's membership in a guild, with its roles.
package me.selsarel.landsdiscordbot.jda.api.entities;

import java.util.EnumSet;
import java.util.List;

import me.selsarel.landsdiscordbot.jda.api.Permission;

public class Member implements IPermissionHolder {
    private final Guild guild;
    private final User user;
    private final List<Role> roles;

    Member(Guild guild, User user, List<Role> roles) {
        this.guild = guild;
        this.user = user;
        this.roles = List.copyOf(roles);
    }

    @Override
    public Guild getGuild() {
        return guild;
    }

    public User getUser() {
        return user;
    }

    @Override
    public long getIdLong() {
        return user.getIdLong();
    }

    @Override
    public String getAsMention() {
        return user.getAsMention();
    }

    // The roles given to the member, without the public role every member has.
    public List<Role> getRoles() {
        return roles;
    }

    // Guild-wide: the public role's and the member's roles' permissions; ADMINISTRATOR grants all.
    public boolean hasPermission(Permission... permissions) {
        EnumSet<Permission> has = guild.getPublicRole().getPermissions();
        roles.forEach(r -> has.addAll(r.getPermissions()));
        return has.contains(Permission.ADMINISTRATOR) || has.containsAll(List.of(permissions));
    }
}
