// Stand-in for the land-claiming plug-in: lands and nations in memory, read from a YAML file such as
//   nations: true
//   lands:
//     Castle: {owner: Steve, members: [Alex]}
//   nation-list:
//     Empire: {owner: Steve, lands: [Castle]}
package standin.lands;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.lands.api.LandWorld;
import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.SortingContext;
import me.selsarel.lands.api.events.LandDeleteEvent;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.memberholder.HolderType;
import me.selsarel.lands.api.nation.Nation;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.yaml.snakeyaml.Yaml;

import standin.StandinPlugin;

public class StandinLands extends StandinPlugin implements LandsIntegration {
    private final Map<String, StandinHolder> lands = new ConcurrentHashMap<>();
    private final Map<String, StandinHolder> nations = new ConcurrentHashMap<>();
    private boolean nationsEnabled;
    private int ids;

    public StandinLands() {
        super("Lands");
    }

    @SuppressWarnings("unchecked")
    public void load(File file) throws IOException {
        try (Reader reader = new FileReader(file)) {
            Map<String, Object> root = new Yaml().load(reader);
            nationsEnabled = Boolean.TRUE.equals(root.get("nations"));
            ((Map<String, Map<String, Object>>) root.getOrDefault("lands", Map.of())).forEach((name, land) -> {
                StandinHolder holder = createLand(name, uuid((String) land.get("owner")));
                ((List<String>) land.getOrDefault("members", List.of())).forEach(m -> holder.getTrustedPlayers().add(uuid(m)));
            });
            ((Map<String, Map<String, Object>>) root.getOrDefault("nation-list", Map.of())).forEach((name, nation) -> {
                StandinHolder holder = new StandinHolder(++ids, name, HolderType.NATION, uuid((String) nation.get("owner")));
                ((List<String>) nation.getOrDefault("lands", List.of())).forEach(l -> holder.lands.add(lands.get(l.toLowerCase())));
                nations.put(name.toLowerCase(), holder);
            });
        }
    }

    private static UUID uuid(String playerName) {
        return Bukkit.getOfflinePlayer(playerName).getUniqueId();
    }

    public void setNationsEnabled(boolean nationsEnabled) {
        this.nationsEnabled = nationsEnabled;
    }

    public StandinHolder createLand(String name, UUID owner) {
        StandinHolder land = new StandinHolder(++ids, name, HolderType.LAND, owner);
        lands.put(name.toLowerCase(), land);
        return land;
    }

    public StandinHolder createNation(String name, UUID owner) {
        StandinHolder nation = new StandinHolder(++ids, name, HolderType.NATION, owner);
        nations.put(name.toLowerCase(), nation);
        return nation;
    }

    /**
     * Deletes the land unless a listener cancels the event.
     */
    public boolean deleteLand(String name, UUID by) {
        Land land = lands.get(name.toLowerCase());
        if (land == null) {
            return false;
        }
        LandDeleteEvent event = new LandDeleteEvent(land, by);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        lands.remove(name.toLowerCase());
        return true;
    }

    @Override
    public Collection<? extends Land> getLands() {
        return lands.values();
    }

    @Override
    public Land getLandByName(String name) {
        return lands.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Nation> getNations() {
        return nations.values();
    }

    @Override
    public Nation getNationByName(String name) {
        return nations.get(name.toLowerCase());
    }

    @Override
    public SortingContext getSortingContext(String id) {
        if (id.equals("land") || id.equals("nation") && nationsEnabled) {
            return () -> id;
        }
        return null;
    }

    private final Set<String> disabledWorlds = ConcurrentHashMap.newKeySet();

    public void disableWorld(String name) {
        disabledWorlds.add(name);
    }

    @Override
    public LandWorld getWorld(World world) {
        return disabledWorlds.contains(world.getName()) ? null : () -> world;
    }

    @Override
    public Land getLandByChunk(World world, int x, int z) {
        return world.isChunkLoaded(x, z) ? getLandByUnloadedChunk(world, x, z) : null;
    }

    @Override
    public Land getLandByUnloadedChunk(World world, int x, int z) {
        return lands.values().stream().filter(l -> l.hasChunk(world, x, z)).findFirst().orElse(null);
    }

    @Override
    public Area getArea(Location location) {
        Land land = getLandByUnloadedChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
        if (land == null) {
            return null;
        }
        Area area = land.getArea(location);
        return area != null ? area : land.getDefaultArea();
    }

    @Override
    public LandPlayer getLandPlayer(UUID uuid) {
        return Bukkit.getPlayer(uuid) == null ? null : () -> uuid;
    }
}
