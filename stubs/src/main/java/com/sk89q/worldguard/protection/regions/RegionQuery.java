// Stand-in for WorldGuard: tests flags at a location against the regions of its world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.association.RegionAssociable;
import com.sk89q.worldguard.protection.flags.StateFlag;

public class RegionQuery {
    private final RegionContainer container;

    RegionQuery(RegionContainer container) {
        this.container = container;
    }

    /**
     * The location's extent must be a world.
     */
    public boolean testState(Location location, RegionAssociable subject, StateFlag... flags) {
        return container.get((World) location.getExtent()).getApplicableRegions(location.toBlockPoint()).testState(subject, flags);
    }
}
