package me.selsarel.landsdiscordbot.core.geometry.position;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A block in a world.
 */
public class BlockPosition {
    public final World world;
    public final int x;
    public final int y;
    public final int z;

    public BlockPosition(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location toLocation() {
        return new Location(world, x, y, z);
    }
}
