// Stand-in for WorldGuard: a region, its members, owners and flag states.
package com.sk89q.worldguard.protection.regions;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;

public abstract class ProtectedRegion {
    private final String id;
    private final BlockVector3 min;
    private final BlockVector3 max;
    private final Set<UUID> members = ConcurrentHashMap.newKeySet();
    private final Set<UUID> owners = ConcurrentHashMap.newKeySet();
    private final Map<StateFlag, StateFlag.State> flags = new ConcurrentHashMap<>();

    protected ProtectedRegion(String id, BlockVector3 min, BlockVector3 max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }

    public String getId() {
        return id;
    }

    /**
     * Player ids only; WorldGuard returns a DefaultDomain, which also holds names and groups.
     */
    public Set<UUID> getMembers() {
        return members;
    }

    public Set<UUID> getOwners() {
        return owners;
    }

    /**
     * Owners do not count here; WorldGuard's isMember is also true for a region's owners.
     */
    public boolean isMember(LocalPlayer player) {
        return members.contains(player.getUniqueId());
    }

    public boolean isOwner(LocalPlayer player) {
        return owners.contains(player.getUniqueId());
    }

    public StateFlag.State getFlag(StateFlag flag) {
        return flags.get(flag);
    }

    /**
     * A null state clears the flag.
     */
    public void setFlag(StateFlag flag, StateFlag.State state) {
        if (state == null) {
            flags.remove(flag);
        } else {
            flags.put(flag, state);
        }
    }

    public boolean contains(BlockVector3 p) {
        return p.x() >= min.x() && p.x() <= max.x() && p.y() >= min.y() && p.y() <= max.y() && p.z() >= min.z() && p.z() <= max.z();
    }

    public boolean intersects(ProtectedRegion o) {
        return o.min.x() <= max.x() && o.max.x() >= min.x() && o.min.y() <= max.y() && o.max.y() >= min.y() && o.min.z() <= max.z() && o.max.z() >= min.z();
    }
}
