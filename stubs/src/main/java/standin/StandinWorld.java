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
        return () -> new org.bukkit.Location(this, x, y, z);
    }

    public static long chunkKey(int x, int z) {
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }
}
