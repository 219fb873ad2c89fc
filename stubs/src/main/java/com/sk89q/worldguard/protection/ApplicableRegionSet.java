// Stand-in for WorldGuard: the regions at a place, and the flag states they give.
package com.sk89q.worldguard.protection;

import java.util.Iterator;
import java.util.List;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {
    private final List<ProtectedRegion> regions;

    public ApplicableRegionSet(List<ProtectedRegion> regions) {
        this.regions = regions;
    }

    public int size() {
        return regions.size();
    }

    @Override
    public Iterator<ProtectedRegion> iterator() {
        return regions.iterator();
    }

    /**
     * True where every flag is allowed in every region: by the state the region sets, else to
     * members for member flags, else by the flag's default. Outside regions, the default.
     */
    public boolean testState(RegionAssociable subject, StateFlag... flags) {
        for (StateFlag flag : flags) {
            if (regions.isEmpty() && !flag.getDefault()) {
                return false;
            }
            for (ProtectedRegion region : regions) {
                StateFlag.State state = region.getFlag(flag);
                boolean allowed = state != null ? state == StateFlag.State.ALLOW
                        : flag.isMemberFlag() ? subject.isMemberOf(region) : flag.getDefault();
                if (!allowed) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isOwnerOfAll(LocalPlayer player) {
        return regions.stream().allMatch(r -> r.isOwner(player));
    }
}
