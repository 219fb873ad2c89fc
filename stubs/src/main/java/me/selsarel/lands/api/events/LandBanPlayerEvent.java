// Stand-in for the land-claiming plug-in's API: fired before a player is banned from a land or one of its areas.
package me.selsarel.lands.api.events;

import java.util.UUID;

import me.selsarel.lands.api.events.land.member.LandEditMemberEvent;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.player.LandPlayer;

public class LandBanPlayerEvent extends LandEditMemberEvent {
    public LandBanPlayerEvent(Land land, Area area, LandPlayer landPlayer, UUID target) {
        super(land, area, landPlayer, target);
    }
}
