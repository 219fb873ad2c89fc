// Stand-in for the land-claiming plug-in's API: fired before the chunks of a selection are unclaimed from a land.
package me.selsarel.lands.api.events.land.claiming.selection;

import java.util.UUID;

import me.selsarel.lands.api.events.LandEvent;
import me.selsarel.lands.api.land.Land;

import org.bukkit.Location;
import org.bukkit.World;

public class LandUnclaimSelectionEvent extends LandEvent {
    private final Selection selection;
    private final UUID playerUID;

    public LandUnclaimSelectionEvent(Land land, Selection selection, UUID playerUID) {
        super(land);
        this.selection = selection;
        this.playerUID = playerUID;
    }

    public Selection getSelection() {
        return selection;
    }

    public UUID getPlayerUID() {
        return playerUID;
    }

    /**
     * Whether chunk (x, z) lies between the chunks of the selection's corners.
     */
    public boolean hasChunk(int x, int z) {
        int x1 = selection.pos1.getBlockX() >> 4, x2 = selection.pos2.getBlockX() >> 4;
        int z1 = selection.pos1.getBlockZ() >> 4, z2 = selection.pos2.getBlockZ() >> 4;
        return x >= Math.min(x1, x2) && x <= Math.max(x1, x2) && z >= Math.min(z1, z2) && z <= Math.max(z1, z2);
    }

    public boolean isChunkAffected(World world, int x, int z) {
        return world.equals(selection.pos1.getWorld()) && hasChunk(x, z);
    }

    /**
     * Two corners a player selected.
     */
    public static class Selection {
        private final Location pos1;
        private final Location pos2;

        public Selection(Location pos1, Location pos2) {
            this.pos1 = pos1;
            this.pos2 = pos2;
        }

        public Location getPos1() {
            return pos1;
        }
    }
}
