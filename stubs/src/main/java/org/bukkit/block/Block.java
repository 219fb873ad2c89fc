// Stand-in for the Bukkit API: a block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
    Material getType();

    /**
     * A new location at the block's corner.
     */
    Location getLocation();

    default int getX() {
        return getLocation().getBlockX();
    }

    default int getY() {
        return getLocation().getBlockY();
    }

    default int getZ() {
        return getLocation().getBlockZ();
    }
}
