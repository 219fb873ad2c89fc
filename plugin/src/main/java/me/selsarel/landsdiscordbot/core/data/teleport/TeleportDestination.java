package me.selsarel.landsdiscordbot.core.data.teleport;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Where a teleport goes: a world, coordinates and the view direction.
 */
public class TeleportDestination {
    private final Location location;

    public TeleportDestination(Location location) {
        this.location = location.clone();
    }

    public TeleportDestination(World world, double x, double y, double z) {
        this(new Location(world, x, y, z));
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * A copy, free to be changed.
     */
    public Location getLocation() {
        return location.clone();
    }

    public double getY() {
        return location.getY();
    }

    public float getYaw() {
        return location.getYaw();
    }

    public float getPitch() {
        return location.getPitch();
    }
}
