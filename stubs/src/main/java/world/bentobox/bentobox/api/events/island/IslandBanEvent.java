// Stand-in for BentoBox: fired before a player is banned from an island; the player is the banned one.
package world.bentobox.bentobox.api.events.island;

import java.util.UUID;

import world.bentobox.bentobox.database.objects.Island;

public class IslandBanEvent extends IslandEvent {
    public IslandBanEvent(Island island, UUID playerUUID) {
        super(island, playerUUID);
    }
}
