// Stand-in for the land-claiming plug-in's API: fired before a chunk of a land is unclaimed.
package me.selsarel.lands.api.events;

import java.util.UUID;

import me.selsarel.lands.api.land.Land;

import org.bukkit.World;

public class ChunkDeleteEvent extends LandEvent {
    private final World world;
    private final int x;
    private final int z;
    private final UUID playerUID;
    private final UnclaimType unclaimType;

    public ChunkDeleteEvent(Land land, World world, int x, int z, UUID playerUID, UnclaimType unclaimType) {
        super(land);
        this.world = world;
        this.x = x;
        this.z = z;
        this.playerUID = playerUID;
        this.unclaimType = unclaimType;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public UUID getPlayerUID() {
        return playerUID;
    }

    public UnclaimType getUnclaimType() {
        return unclaimType;
    }

    /**
     * DEFAULT: a player unclaims the chunk; ALL: every chunk of the land goes at once.
     */
    public enum UnclaimType {
        DEFAULT, ALL
    }
}
