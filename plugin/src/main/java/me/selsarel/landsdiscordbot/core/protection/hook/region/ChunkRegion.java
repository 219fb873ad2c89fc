package me.selsarel.landsdiscordbot.core.protection.hook.region;

import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.protection.hook.ProtectionHook;

import org.bukkit.World;
import org.jetbrains.annotations.Nullable;

/**
 * A part of a world that a hook reports to the registry. As it stands, the blocks from pos1 to
 * pos2 (both inside) in its world; hooks override the checks for other shapes.
 */
public class ChunkRegion {
    public final ProtectionHook hook;
    public final World world;
    @Nullable
    public final BlockPosition pos1;
    @Nullable
    public final BlockPosition pos2;

    public ChunkRegion(ProtectionHook hook, World world, @Nullable BlockPosition pos1, @Nullable BlockPosition pos2) {
        this.hook = hook;
        this.world = world;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public boolean containsBlock(World world, int x, int y, int z) {
        return this.containsBlockColumn(world, x, z) && y >= this.pos1.y && y <= this.pos2.y;
    }

    public boolean containsBlockColumn(World world, int x, int z) {
        return this.world.equals(world) && x >= this.pos1.x && x <= this.pos2.x && z >= this.pos1.z && z <= this.pos2.z;
    }

    public boolean hasChunk(World world, int x, int z) {
        return this.world.equals(world) && x >= this.pos1.x >> 4 && x <= this.pos2.x >> 4 && z >= this.pos1.z >> 4 && z <= this.pos2.z >> 4;
    }
}
