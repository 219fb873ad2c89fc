package me.selsarel.landsdiscordbot.region.provider;

import java.util.UUID;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.integration.region.RegionProviders;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the library asks a plug-in with regions: who may build, use and own where, and what is
 * claimed. Providers that listen report removed regions and players to {@link RegionProviders}.
 */
public abstract class RegionProvider {
    private final String type;
    private final boolean listener;

    /**
     * @param type     the name of the plug-in the provider reads
     * @param listener whether the provider is a Bukkit listener to register
     */
    protected RegionProvider(String type, boolean listener) {
        this.type = type;
        this.listener = listener;
    }

    /**
     * Registers a listening provider with the core's plug-in where it is enabled.
     */
    protected void register() {
        if (this.listener && this.isEnabled()) {
            Bukkit.getPluginManager().registerEvents((Listener) this, LandsPlugin.getInstance().getPlugin());
        }
    }

    /**
     * As it stands, when the plug-in the provider reads is enabled.
     */
    public boolean isEnabled() {
        return Bukkit.getPluginManager().isPluginEnabled(this.type);
    }

    public abstract RegionProviders.ProviderType getType();

    public abstract boolean isWorldSupported(World world);

    public abstract boolean isWildernessAllowed();

    /**
     * Null in wilderness.
     */
    @Nullable
    public abstract Region getRegion(Location location);

    public abstract boolean hasRegion(Location location);

    public boolean hasUnloadedLand(Location location) {
        return this.hasRegion(location);
    }

    public abstract boolean isOwner(UUID playerUID, Location location);

    public abstract boolean isPlayerTrusted(Player player, Location location, boolean allowWilderness);

    public abstract boolean isTrusted(UUID uuid, Location location, boolean allowWilderness);

    public abstract boolean canBreak(Player player, Block block);

    public abstract boolean canPlace(Player player, Block block);

    public abstract boolean canInteract(Player player, Block block);

    public abstract boolean canUse(Player player, Location location, Material type);

    public abstract boolean canPickupItems(@NotNull Player player, @NotNull Location location);

    /**
     * As it stands, when neither corner is in a region.
     */
    public boolean canSelect(@Nullable Player player, BlockPosition pos1, BlockPosition pos2) {
        return !this.hasRegion(pos1.toLocation()) && !this.hasRegion(pos2.toLocation());
    }

    public abstract void onLocationUpdate(Location location) throws Throwable;
}
