// Stand-in for the land-claiming plug-in's API: the entry point a plug-in gets its lands and nations through.
package me.selsarel.lands.api;

import java.util.Collection;

import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.nation.Nation;

import org.bukkit.Bukkit;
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
}
