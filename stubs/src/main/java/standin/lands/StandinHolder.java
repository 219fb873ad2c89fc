// Stand-in for the land-claiming plug-in: a land or a nation held in memory.
package standin.lands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.memberholder.HolderType;
import me.selsarel.lands.api.nation.Nation;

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
}
