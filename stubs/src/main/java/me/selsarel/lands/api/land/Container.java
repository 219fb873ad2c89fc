// Stand-in for the land-claiming plug-in's API: a land's claimed chunks in one world.
package me.selsarel.lands.api.land;

import me.selsarel.lands.api.LandWorld;

public interface Container {
    Land getLand();

    LandWorld getWorld();

    boolean hasChunk(int x, int z);

    boolean isInYLevel(int y);
}
