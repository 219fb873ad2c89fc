// Stand-in for the land-claiming plug-in's API: a block's coordinates.
package me.selsarel.lands.api.blockworks;

public class BlockCoordinate {
    private final int x;
    private final int y;
    private final int z;

    public BlockCoordinate(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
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
}
