package me.selsarel.landsdiscordbot.core.util;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.jetbrains.annotations.Nullable;

/**
 * Where in a chunk a player can stand: on a solid block that is not lava, with two free blocks
 * above. x and z are world coordinates of blocks in the chunk.
 */
public class SafeLocations {

    protected SafeLocations() {
    }

    /**
     * The y to stand at on the highest solid block at or below y.
     *
     * @throws IllegalArgumentException when there is none
     */
    public static int getHighestY(Chunk chunk, int x, int y, int z) {
        for (int i = Math.min(y, chunk.getWorld().getMaxHeight() - 1); i >= chunk.getWorld().getMinHeight(); i--) {
            if (isSolid(getBlock(chunk, x, i, z).getType())) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No solid block below " + x + " " + y + " " + z);
    }

    public static Block getBlock(Chunk chunk, int x, int y, int z) {
        return chunk.getBlock(x & 15, y, z & 15);
    }

    /**
     * Whether a player can stand in the block.
     */
    public static boolean isSafe(Chunk chunk, Block block) {
        int y = block.getY();
        return y > chunk.getWorld().getMinHeight() && y + 1 < chunk.getWorld().getMaxHeight()
                && block.getType() == Material.AIR
                && getBlock(chunk, block.getX(), y + 1, block.getZ()).getType() == Material.AIR
                && isSolid(getBlock(chunk, block.getX(), y - 1, block.getZ()).getType());
    }

    /**
     * The safe block of the chunk nearest to the block, or null.
     */
    @Nullable
    public static Block findSafeBlock(Chunk chunk, Block block) {
        Block best = null;
        long bestDistance = Long.MAX_VALUE;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = chunk.getWorld().getMinHeight() + 1; y < chunk.getWorld().getMaxHeight() - 1; y++) {
                    Block candidate = chunk.getBlock(x, y, z);
                    long dx = candidate.getX() - block.getX(), dy = y - block.getY(), dz = candidate.getZ() - block.getZ();
                    long distance = dx * dx + dy * dy + dz * dz;
                    if (distance < bestDistance && isSafe(chunk, candidate)) {
                        best = candidate;
                        bestDistance = distance;
                    }
                }
            }
        }
        return best;
    }

    private static boolean isSolid(Material type) {
        return type != Material.AIR && type != Material.WATER && type != Material.LAVA;
    }
}
