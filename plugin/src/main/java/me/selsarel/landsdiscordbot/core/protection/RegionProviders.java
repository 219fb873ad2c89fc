package me.selsarel.landsdiscordbot.core.protection;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.protection.hook.region.ChunkRegion;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

/**
 * The core's registry of protection hooks: hands the claim changes they report on to the library
 * parts that listen, and holds the name of the flag hooks add to their plug-in.
 */
public class RegionProviders {
    /**
     * Whether hooks test their flag where a location lies in no region, rather than treat it as
     * wilderness.
     */
    public static boolean includeEmpty;

    public final JavaPlugin plugin;
    /**
     * The config's integration.flag.name; null for no flag.
     */
    @Nullable
    public final String flagName;
    private final List<BiConsumer<ChunkRegion, UUID>> listeners = new CopyOnWriteArrayList<>();

    public RegionProviders(LandsPlugin core) {
        ConfigBase config = core.getConfig();
        this.plugin = core.getPlugin();
        this.flagName = config == null ? null : config.getString("integration.flag.name");
    }

    public static RegionProviders getInstance() {
        return LandsPlugin.getInstance().getProtectionHooks();
    }

    /**
     * The listener gets each reported region with the player whose membership changed there, or
     * with null where the region is no longer claimed.
     */
    public void addListener(BiConsumer<ChunkRegion, UUID> listener) {
        this.listeners.add(listener);
    }

    /**
     * The region is no longer claimed.
     */
    public void unregister(ChunkRegion region) {
        this.listeners.forEach(listener -> listener.accept(region, null));
    }

    /**
     * The player's membership changed in the region.
     */
    public void applyMember(ChunkRegion region, UUID player) {
        this.listeners.forEach(listener -> listener.accept(region, player));
    }

    public enum ProviderType {
        CLAIMING
    }
}
