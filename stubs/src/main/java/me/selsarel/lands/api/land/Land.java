// Stand-in for the land-claiming plug-in's API: a land.
package me.selsarel.lands.api.land;

import java.util.Collection;

import me.selsarel.lands.api.memberholder.MemberHolder;

import org.bukkit.Location;
import org.bukkit.World;

public interface Land extends MemberHolder {
    int getId();

    Container getContainer(World world);

    Collection<? extends Container> getContainers();

    boolean hasChunk(World world, int x, int z);

    Area getDefaultArea();

    /**
     * The sub-area at the location; null where only the default area is.
     */
    Area getArea(Location location);
}
