// Stand-in for the land-claiming plug-in's API: a sub-area of a land.
package me.selsarel.lands.api.land;

import me.selsarel.lands.api.blockworks.BoundingBox;

public interface LandArea extends Area {
    BoundingBox getBoundingBox();
}
