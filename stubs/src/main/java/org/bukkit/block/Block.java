// Stand-in for the Bukkit API: a block in a world.
package org.bukkit.block;

import org.bukkit.Location;

public interface Block {
    Location getLocation();
}
