// Stand-in for the land-claiming plug-in: a land or a nation held in memory.
package standin.lands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.lands.api.blockworks.BoundingBox;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Container;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.memberholder.HolderType;
import me.selsarel.lands.api.nation.Nation;

import org.bukkit.Location;
import org.bukkit.World;

import standin.StandinWorld;

public class StandinHolder implements Land, Nation {
    private final int id;
    private final String name;
    private final HolderType type;
    private final UUID owner;
    private final List<UUID> trusted = new ArrayList<>();
    final List<StandinHolder> lands = new ArrayList<>();

    public StandinHolder(int id, String name, HolderType type, UUID owner) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.owner = owner;
        trusted.add(owner);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getWarName() {
        return "\u00A7e" + name;
    }

    @Override
    public HolderType getType() {
        return type;
    }

    @Override
    public UUID getOwnerUID() {
        return owner;
    }

    @Override
    public Collection<UUID> getTrustedPlayers() {
        return trusted;
    }

    @Override
    public Collection<? extends Land> getLands() {
        return lands;
    }

    private final Map<World, StandinContainer> containers = new ConcurrentHashMap<>();
    private final List<StandinArea.SubArea> areas = new ArrayList<>();
    private final StandinArea defaultArea = new StandinArea(this, trusted);

    public void claim(World world, int x, int z) {
        containers.computeIfAbsent(world, w -> new StandinContainer(this, w)).chunks.add(StandinWorld.chunkKey(x, z));
    }

    public StandinArea.SubArea addArea(BoundingBox box) {
        StandinArea.SubArea area = new StandinArea.SubArea(this, box);
        areas.add(area);
        return area;
    }

    @Override
    public Container getContainer(World world) {
        return containers.get(world);
    }

    @Override
    public Collection<? extends Container> getContainers() {
        return containers.values();
    }

    @Override
    public boolean hasChunk(World world, int x, int z) {
        Container container = containers.get(world);
        return container != null && container.hasChunk(x, z);
    }

    @Override
    public Area getDefaultArea() {
        return defaultArea;
    }

    @Override
    public Area getArea(Location location) {
        return areas.stream().filter(a -> a.contains(location)).findFirst().orElse(null);
    }
}
