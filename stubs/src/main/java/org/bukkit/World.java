// Stand-in for the Bukkit API: a world.
package org.bukkit;

import java.util.UUID;

public interface World {
    String getName();

    UUID getUID();
}
