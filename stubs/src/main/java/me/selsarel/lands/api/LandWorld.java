// Stand-in for the land-claiming plug-in's API: a world the plug-in is enabled in.
package me.selsarel.lands.api;

import org.bukkit.World;

public interface LandWorld {
    World getWorld();
}
