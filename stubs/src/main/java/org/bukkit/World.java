// Stand-in for the Bukkit API: a world.
package org.bukkit;

import java.util.UUID;

public interface World {
    String getName();

    UUID getUID();

    int getMinHeight();

    int getMaxHeight();

    boolean isChunkLoaded(int x, int z);

    /**
     * Loads the block's chunk.
     */
    org.bukkit.block.Block getBlockAt(int x, int y, int z);

    /**
     * Loads the chunk if it is not loaded.
     */
    Chunk getChunkAt(int x, int z);

    Environment getEnvironment();

    enum Environment {
        NORMAL,
        NETHER,
        THE_END
    }
}
