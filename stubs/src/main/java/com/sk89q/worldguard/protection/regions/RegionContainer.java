// Stand-in for WorldGuard: the region managers of the worlds, made on first use.
package com.sk89q.worldguard.protection.regions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    private final Map<String, RegionManager> managers = new ConcurrentHashMap<>();

    public RegionManager get(World world) {
        // Never null here; WorldGuard's get returns null for worlds without loaded regions.
        return managers.computeIfAbsent(world.getName(), RegionManager::new);
    }

    public List<RegionManager> getLoaded() {
        return new ArrayList<>(managers.values());
    }

    public RegionQuery createQuery() {
        return new RegionQuery(this);
    }
}
