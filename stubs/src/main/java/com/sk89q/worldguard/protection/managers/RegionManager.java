// Stand-in for WorldGuard: the regions of one world.
package com.sk89q.worldguard.protection.managers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public class RegionManager {
    private final String name;
    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public RegionManager(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 position) {
        return select(r -> r.contains(position));
    }

    public ApplicableRegionSet getApplicableRegions(ProtectedRegion region) {
        return select(r -> r.intersects(region));
    }

    private ApplicableRegionSet select(Predicate<ProtectedRegion> filter) {
        // Sorted by id only; WorldGuard orders applicable regions by priority, which these regions
        // do not have.
        return new ApplicableRegionSet(regions.values().stream().filter(filter).sorted((a, b) -> a.getId().compareTo(b.getId())).collect(Collectors.toList()));
    }
}
