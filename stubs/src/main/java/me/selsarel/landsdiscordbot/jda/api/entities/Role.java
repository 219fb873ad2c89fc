// Stand-in for the Discord client API: a guild role and its guild-wide permissions.
package me.selsarel.landsdiscordbot.jda.api.entities;

import java.util.Collection;
import java.util.EnumSet;

import me.selsarel.landsdiscordbot.jda.api.Permission;

public class Role implements IPermissionHolder {
    private final Guild guild;
    private final long id;
    private final String name;
    private final EnumSet<Permission> permissions = EnumSet.noneOf(Permission.class);

    Role(Guild guild, long id, String name, Collection<Permission> permissions) {
        this.guild = guild;
        this.id = id;
        this.name = name;
        this.permissions.addAll(permissions);
    }

    @Override
    public Guild getGuild() {
        return guild;
    }

    @Override
    public long getIdLong() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EnumSet<Permission> getPermissions() {
        return EnumSet.copyOf(permissions);
    }

    // The public (@everyone) role has the guild's id.
    public boolean isPublicRole() {
        return id == guild.getIdLong();
    }

    @Override
    public String getAsMention() {
        return isPublicRole() ? "@everyone" : "<@&" + getId() + ">";
    }
}
