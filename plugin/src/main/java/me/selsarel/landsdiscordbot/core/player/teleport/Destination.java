/*
 * Only passes the location on to the TeleportDestination constructor and adds no state or
 * behaviour of its own.
 */
package me.selsarel.landsdiscordbot.core.player.teleport;

import me.selsarel.landsdiscordbot.core.data.teleport.TeleportDestination;

import org.bukkit.Location;

/**
 * Where a {@link Teleportation} goes.
 */
public class Destination extends TeleportDestination {

    public Destination(Location location) {
        super(location);
    }
}
