// Stand-in for BentoBox: an island, its owner and the ranks of its players (1000 owner, 400 member, 0 visitor, -1 banned).
package world.bentobox.bentobox.database.objects;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.BoundingBox;

public class Island {
    private final Location center;
    private final UUID owner;
    private final int range;
    private final int protectionRange;
    private final Map<UUID, Integer> ranks = new ConcurrentHashMap<>();

    public Island(Location center, UUID owner, int range, int protectionRange) {
        this.center = center;
        this.owner = owner;
        this.range = range;
        this.protectionRange = protectionRange;
        if (owner != null) {
            ranks.put(owner, 1000);
        }
    }

    public World getWorld() {
        return center.getWorld();
    }

    public UUID getOwner() {
        return owner;
    }

    public int getRank(UUID uuid) {
        return ranks.getOrDefault(uuid, 0);
    }

    public void setRank(UUID uuid, int rank) {
        ranks.put(uuid, rank);
    }

    /**
     * The players of at least the given rank.
     */
    public Set<UUID> getMemberSet(int minimumRank) {
        return ranks.entrySet().stream().filter(e -> e.getValue() >= minimumRank).map(Map.Entry::getKey).collect(Collectors.toSet());
    }

    public int getMinX() {
        return center.getBlockX() - range;
    }

    public int getMaxX() {
        return center.getBlockX() + range;
    }

    public int getMinZ() {
        return center.getBlockZ() - range;
    }

    public int getMaxZ() {
        return center.getBlockZ() + range;
    }

    /**
     * Where the island's protection holds: within protectionRange of the center, at every height.
     */
    public BoundingBox getProtectionBoundingBox() {
        World world = getWorld();
        return new BoundingBox(center.getBlockX() - protectionRange, world.getMinHeight(), center.getBlockZ() - protectionRange,
                center.getBlockX() + protectionRange, world.getMaxHeight(), center.getBlockZ() + protectionRange);
    }
}
