package me.selsarel.landsdiscordbot.integration.region.provider.selection;

import java.util.UUID;

import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.region.provider.Region;
import me.selsarel.landsdiscordbot.region.provider.RegionProvider;

import org.bukkit.World;
import org.jetbrains.annotations.Nullable;

/**
 * A part of a region that a provider reports as removed, with the player who removed it. As it
 * stands, the blocks from pos1 to pos2 (both inside) in its world; providers override the checks
 * for other shapes.
 */
public class RegionSelection {
    public final Region region;
    @Nullable
    public final UUID player;
    public final RegionProvider provider;
    public final World world;
    @Nullable
    public final BlockPosition pos1;
    @Nullable
    public final BlockPosition pos2;

    public RegionSelection(Region region, @Nullable UUID player, RegionProvider provider, World world, @Nullable BlockPosition pos1, @Nullable BlockPosition pos2) {
        this.region = region;
        this.player = player;
        this.provider = provider;
        this.world = world;
        this.pos1 = pos1;
        this.pos2 = pos2;
    }

    public boolean containsBlock(World world, int x, int y, int z) {
        return this.containsColumn(world, x, z) && y >= this.pos1.y && y <= this.pos2.y;
    }

    public boolean containsColumn(World world, int x, int z) {
        return this.world.equals(world) && x >= this.pos1.x && x <= this.pos2.x && z >= this.pos1.z && z <= this.pos2.z;
    }

    public boolean containsChunk(World world, int x, int z) {
        return this.world.equals(world) && x >= this.pos1.x >> 4 && x <= this.pos2.x >> 4 && z >= this.pos1.z >> 4 && z <= this.pos2.z >> 4;
    }
}
