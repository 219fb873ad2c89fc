// Stand-in for the land-claiming plug-in's API: a box of blocks in a world, both corners inside.
package me.selsarel.lands.api.blockworks;

import org.bukkit.World;

public class BoundingBox {
    private final World world;
    private final BlockCoordinate min;
    private final BlockCoordinate max;

    public BoundingBox(World world, BlockCoordinate min, BlockCoordinate max) {
        this.world = world;
        this.min = min;
        this.max = max;
    }

    public World getWorld() {
        return world;
    }

    public BlockCoordinate getMin() {
        return min;
    }

    public BlockCoordinate getMax() {
        return max;
    }
}
