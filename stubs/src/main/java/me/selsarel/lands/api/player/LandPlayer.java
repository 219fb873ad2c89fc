// Stand-in for the land-claiming plug-in's API: an online player as the land plug-in knows them.
package me.selsarel.lands.api.player;

import java.util.UUID;

public interface LandPlayer {
    UUID getUID();
}
