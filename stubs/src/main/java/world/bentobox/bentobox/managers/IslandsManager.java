// Stand-in for BentoBox: the islands, in memory.
package world.bentobox.bentobox.managers;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

import world.bentobox.bentobox.database.objects.Island;

public class IslandsManager {
    private final List<Island> islands = new CopyOnWriteArrayList<>();

    /**
     * An island of the given range around the center, protected within protectionRange of it.
     */
    public Island createIsland(Location center, UUID owner, int range, int protectionRange) {
        Island island = new Island(center, owner, range, protectionRange);
        islands.add(island);
        return island;
    }

    /**
     * The island whose space holds the location, whether inside its protection or not.
     */
    public Optional<Island> getIslandAt(Location location) {
        return islands.stream().filter(i -> i.getWorld().equals(location.getWorld())
                && location.getBlockX() >= i.getMinX() && location.getBlockX() <= i.getMaxX()
                && location.getBlockZ() >= i.getMinZ() && location.getBlockZ() <= i.getMaxZ()).findFirst();
    }
}
