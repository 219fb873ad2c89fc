// Stand-in for BentoBox: the worlds islands are played in.
package world.bentobox.bentobox.managers;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.World;

public class IslandWorldManager {
    private final Set<World> worlds = ConcurrentHashMap.newKeySet();

    public void addWorld(World world) {
        worlds.add(world);
    }

    public boolean inWorld(World world) {
        return worlds.contains(world);
    }
}
