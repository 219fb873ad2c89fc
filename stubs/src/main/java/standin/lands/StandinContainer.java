// Stand-in for the land-claiming plug-in: the chunks a land claimed in one world.
package standin.lands;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.lands.api.LandWorld;
import me.selsarel.lands.api.land.Container;
import me.selsarel.lands.api.land.Land;

import org.bukkit.World;

import standin.StandinWorld;

public class StandinContainer implements Container {
    private final Land land;
    private final World world;
    final Set<Long> chunks = ConcurrentHashMap.newKeySet();

    StandinContainer(Land land, World world) {
        this.land = land;
        this.world = world;
    }

    @Override
    public Land getLand() {
        return land;
    }

    @Override
    public LandWorld getWorld() {
        return () -> world;
    }

    @Override
    public boolean hasChunk(int x, int z) {
        return chunks.contains(StandinWorld.chunkKey(x, z));
    }

    @Override
    public boolean isInYLevel(int y) {
        return y >= world.getMinHeight() && y < world.getMaxHeight();
    }
}
