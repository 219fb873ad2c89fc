// Stand-in for BentoBox: fired before an island is deleted; the player is the one deleting it.
package world.bentobox.bentobox.api.events.island;

import java.util.UUID;

import world.bentobox.bentobox.database.objects.Island;

public class IslandDeleteEvent extends IslandEvent {
    public IslandDeleteEvent(Island island, UUID playerUUID) {
        super(island, playerUUID);
    }
}
