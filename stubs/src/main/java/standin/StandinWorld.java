// Stand-in for the Minecraft server: a world held in memory.
package standin;

import java.util.UUID;

import org.bukkit.World;

public class StandinWorld implements World {
    private final String name;
    private final UUID id = UUID.randomUUID();

    public StandinWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUID() {
        return id;
    }

    private final java.util.Set<Long> loadedChunks = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Both height bounds are fixed at -64 and 320 whatever environment is set, unlike Bukkit,
     * where Nether and End worlds report their own height range.
     */
    @Override
    public int getMinHeight() {
        return -64;
    }

    @Override
    public int getMaxHeight() {
        return 320;
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        return loadedChunks.contains(chunkKey(x, z));
    }

    @Override
    public org.bukkit.block.Block getBlockAt(int x, int y, int z) {
        loadedChunks.add(chunkKey(x >> 4, z >> 4));
        // The type is read once here, so a later setType is not seen through this Block, unlike
        // Bukkit, whose Block reads the world on each getType call.
        org.bukkit.Material type = blocks.getOrDefault(java.util.List.of(x, y, z), y <= 63 && y >= getMinHeight() ? org.bukkit.Material.STONE : org.bukkit.Material.AIR);
        return new org.bukkit.block.Block() {
            @Override
            public org.bukkit.Material getType() {
                return type;
            }

            @Override
            public org.bukkit.Location getLocation() {
                return new org.bukkit.Location(StandinWorld.this, x, y, z);
            }
        };
    }

    public static long chunkKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }

    private final java.util.Map<java.util.List<Integer>, org.bukkit.Material> blocks = new java.util.concurrent.ConcurrentHashMap<>();
    private Environment environment = Environment.NORMAL;

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    /**
     * A flat world: stone up to y 63, air above, unless a block was set.
     */
    public void setType(int x, int y, int z, org.bukkit.Material type) {
        blocks.put(java.util.List.of(x, y, z), type);
    }

    @Override
    public org.bukkit.Chunk getChunkAt(int cx, int cz) {
        loadedChunks.add(chunkKey(cx, cz));
        return new org.bukkit.Chunk() {
            @Override
            public org.bukkit.World getWorld() {
                return StandinWorld.this;
            }

            @Override
            public int getX() {
                return cx;
            }

            @Override
            public int getZ() {
                return cz;
            }

            @Override
            public org.bukkit.block.Block getBlock(int x, int y, int z) {
                return getBlockAt(cx * 16 + x, y, cz * 16 + z);
            }
        };
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }
}
