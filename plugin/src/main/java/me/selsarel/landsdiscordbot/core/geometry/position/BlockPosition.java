/*
 * An immutable block position: a world and three integer coordinates, which can be turned into a
 * Location. Equality and hashing cover the world and all three coordinates, so positions can serve
 * as map or set keys.
 */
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

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only for the same world and the same x, y and z.
        return o instanceof BlockPosition p && p.world.equals(world) && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        // Hashes the world's name rather than the world itself. Equal positions share one world,
        // and so one name, which keeps the hash consistent with equals.
        return java.util.Objects.hash(world.getName(), x, y, z);
    }
}
