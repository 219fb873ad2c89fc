// Stand-in for the land-claiming plug-in's API: the entry point a plug-in gets its lands and nations through.
package me.selsarel.lands.api;

import java.util.Collection;
import java.util.UUID;

import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.nation.Nation;
import me.selsarel.lands.api.player.LandPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

import standin.lands.StandinLands;

public interface LandsIntegration {

    /**
     * Fails when the land plug-in is not enabled.
     */
    static LandsIntegration of(Plugin plugin) {
        if (!(Bukkit.getPluginManager().getPlugin("Lands") instanceof StandinLands lands) || !lands.isEnabled()) {
            throw new IllegalStateException("Lands is not enabled.");
        }
        return lands;
    }

    Collection<? extends Land> getLands();

    Land getLandByName(String name);

    Collection<? extends Nation> getNations();

    Nation getNationByName(String name);

    /**
     * "land", or "nation" where nations are enabled; null for any other.
     */
    SortingContext getSortingContext(String id);

    /**
     * Null where the world is not enabled.
     */
    LandWorld getWorld(World world);

    /**
     * The land holding the chunk while it is loaded.
     */
    Land getLandByChunk(World world, int x, int z);

    Land getLandByUnloadedChunk(World world, int x, int z);

    /**
     * The area at the location: a sub-area, else the land's default area; null in wilderness.
     */
    Area getArea(Location location);

    /**
     * Null for players who are not online.
     */
    LandPlayer getLandPlayer(UUID uuid);
}
