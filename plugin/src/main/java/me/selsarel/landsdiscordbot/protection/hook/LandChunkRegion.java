/*
 * Describes a Lands land as a chunk-based region, so that region code outside this class can test
 * whether a block, a block column or a chunk belongs to that land; every test first asks the land
 * whether it holds the chunk.
 */
package me.selsarel.landsdiscordbot.protection.hook;

import me.selsarel.lands.api.land.Land;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.core.protection.hook.region.ChunkRegion;

import org.bukkit.Location;
import org.bukkit.World;

class LandChunkRegion extends ChunkRegion {
    final Land land;
    final LandsProtectionHook hook;

    LandChunkRegion(LandsProtectionHook hook, ProtectionHook protectionHook, World world, BlockPosition pos1, BlockPosition pos2, Land land) {
        super(protectionHook, world, pos1, pos2);
        this.hook = hook;
        this.land = land;
    }

    @Override
    public boolean containsBlock(World world, int x, int y, int z) {
        // x >> 4 floors block coordinates to chunk coordinates (35 gives 2, -1 gives -1). A block
        // counts only if its chunk is in the land and land.getArea returns null for that exact
        // location.
        return this.hasChunk(world, x >> 4, z >> 4) && this.land.getArea(new Location(world, x, y, z)) == null;
    }

    @Override
    public boolean containsBlockColumn(World world, int x, int z) {
        // The height of the block is not checked here.
        return this.hasChunk(world, x >> 4, z >> 4);
    }

    @Override
    public boolean hasChunk(World world, int x, int z) {
        return this.land.hasChunk(world, x, z);
    }
}
