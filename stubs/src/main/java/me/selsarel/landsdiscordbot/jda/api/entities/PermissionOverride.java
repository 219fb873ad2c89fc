// Stand-in for the Discord client API: the permissions a channel allows or denies to one member or role.
package me.selsarel.landsdiscordbot.jda.api.entities;

import java.util.Collection;
import java.util.EnumSet;

import me.selsarel.landsdiscordbot.jda.api.Permission;

public class PermissionOverride implements ISnowflake {
    private final long id;
    private final boolean role;
    private final EnumSet<Permission> allowed = EnumSet.noneOf(Permission.class);
    private final EnumSet<Permission> denied = EnumSet.noneOf(Permission.class);

    public PermissionOverride(long id, boolean role, Collection<Permission> allow, Collection<Permission> deny) {
        this.id = id;
        this.role = role;
        if (allow != null) allowed.addAll(allow);
        if (deny != null) denied.addAll(deny);
        allowed.removeAll(denied);
    }

    // The id of the member or role.
    @Override
    public long getIdLong() {
        return id;
    }

    public boolean isRoleOverride() {
        return role;
    }

    public EnumSet<Permission> getAllowed() {
        return EnumSet.copyOf(allowed);
    }

    public EnumSet<Permission> getDenied() {
        return EnumSet.copyOf(denied);
    }
}
