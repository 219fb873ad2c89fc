// Stand-in for the land-claiming plug-in's API: fired before a player's membership of a land or one of its areas changes.
package me.selsarel.lands.api.events.land.member;

import java.util.UUID;

import me.selsarel.lands.api.events.LandEvent;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.player.LandPlayer;

public abstract class LandEditMemberEvent extends LandEvent {
    private final Area area;
    private final LandPlayer landPlayer;
    private final UUID target;

    /**
     * A null area stands for the whole land; a null land player for a change no player made.
     */
    protected LandEditMemberEvent(Land land, Area area, LandPlayer landPlayer, UUID target) {
        super(land);
        this.area = area;
        this.landPlayer = landPlayer;
        this.target = target;
    }

    public Area getArea() {
        return area;
    }

    public LandPlayer getLandPlayer() {
        return landPlayer;
    }

    /**
     * The player who made the change.
     */
    public UUID getPlayerUID() {
        return landPlayer == null ? null : landPlayer.getUID();
    }

    /**
     * The player whose membership changes.
     */
    public UUID getTargetUUID() {
        return target;
    }
}
