// Stand-in for the Bukkit API: a 16 by 16 column of a world.
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    World getWorld();

    int getX();

    int getZ();

    /**
     * x and z from 0 to 15 within the chunk.
     */
    Block getBlock(int x, int y, int z);
}
