package me.selsarel.landsdiscordbot.integration.region;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.integration.region.provider.selection.RegionSelection;

/**
 * The core's registry of region providers: hands the removed regions and players they report on
 * to the library parts that listen.
 */
public class RegionProviders {
    private final List<BiConsumer<RegionSelection, UUID>> listeners = new CopyOnWriteArrayList<>();

    public static RegionProviders getInstance() {
        return LandsPlugin.getInstance().getRegionProviders();
    }

    /**
     * The listener gets each reported selection with the player removed from it, or with null
     * where the region is removed.
     */
    public void addListener(BiConsumer<RegionSelection, UUID> listener) {
        this.listeners.add(listener);
    }

    public void onRegionRemoved(RegionSelection selection) {
        this.listeners.forEach(listener -> listener.accept(selection, null));
    }

    public void onPlayerRemoved(RegionSelection selection, UUID player) {
        this.listeners.forEach(listener -> listener.accept(selection, player));
    }

    /**
     * CLAIMING: land-claiming plug-ins; SKYBLOCK: island game modes.
     */
    public enum ProviderType {
        CLAIMING, SKYBLOCK
    }
}
