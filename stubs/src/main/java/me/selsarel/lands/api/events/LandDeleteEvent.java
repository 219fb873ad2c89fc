// Stand-in for the land-claiming plug-in's API: fired when a land is deleted.
package me.selsarel.lands.api.events;

import java.util.UUID;

import me.selsarel.lands.api.land.Land;

public class LandDeleteEvent extends LandEvent {
    private final UUID playerUID;

    public LandDeleteEvent(Land land, UUID playerUID) {
        super(land);
        this.playerUID = playerUID;
    }

    public UUID getPlayerUID() {
        return playerUID;
    }
}
