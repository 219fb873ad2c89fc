package me.selsarel.landsdiscordbot.config;

import java.util.Collection;

import me.selsarel.landsdiscordbot.jda.api.Permission;

/**
 * The Discord permissions a land's owner and its members get on a channel.
 */
public class PermissionSet {
    final Collection<Permission> owner;
    final Collection<Permission> member;

    public PermissionSet(Collection<Permission> owner, Collection<Permission> member) {
        this.owner = owner;
        this.member = member;
    }

    public Collection<Permission> getOwner() {
        return owner;
    }

    public Collection<Permission> getMember() {
        return member;
    }
}
