// Stand-in for WorldGuard: a player as WorldGuard sees them, online (with a world and permissions) or offline (without).
package com.sk89q.worldguard;

import java.util.UUID;
import java.util.function.Predicate;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class LocalPlayer implements RegionAssociable {
    private final UUID uuid;
    private final World world;
    private final Predicate<String> permissions;

    /**
     * Concrete here, answering permissions from the given predicate; WorldGuard's own LocalPlayer
     * is abstract.
     */
    public LocalPlayer(UUID uuid, World world, Predicate<String> permissions) {
        this.uuid = uuid;
        this.world = world;
        this.permissions = permissions;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public World getWorld() {
        return world;
    }

    public boolean hasPermission(String permission) {
        return permissions.test(permission);
    }

    @Override
    public boolean isMemberOf(ProtectedRegion region) {
        return region.isMember(this) || region.isOwner(this);
    }
}
