// Stand-in for WorldGuard: a subject that counts as a member of the given regions only.
package com.sk89q.worldguard.protection.association;

import java.util.Set;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionOverlapAssociation implements RegionAssociable {
    private final Set<ProtectedRegion> regions;

    public RegionOverlapAssociation(Set<ProtectedRegion> regions) {
        this.regions = regions;
    }

    @Override
    public boolean isMemberOf(ProtectedRegion region) {
        return regions.contains(region);
    }
}
