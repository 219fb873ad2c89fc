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
}
