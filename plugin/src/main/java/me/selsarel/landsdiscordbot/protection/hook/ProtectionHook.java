package me.selsarel.landsdiscordbot.protection.hook;

import java.util.UUID;

import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.core.protection.RegionProviders;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.Nullable;

/**
 * What the library asks a protection plug-in: who may build, use and own where, and what is
 * claimed. Hooks that listen report claim changes to {@link RegionProviders}.
 */
public abstract class ProtectionHook {
    private final String name;
    private final boolean listener;

    /**
     * @param listener whether the hook is a Bukkit listener to register
     */
    protected ProtectionHook(String name, boolean listener) {
        this.name = name;
        this.listener = listener;
    }

    /**
     * Where the hook is enabled: registers its flag, loads it, then registers it as a listener
     * with the core's plug-in.
     */
    protected void init() {
        if (!this.isEnabled()) {
            return;
        }
        this.registerFlag();
        this.load();
        if (this.listener) {
            Bukkit.getPluginManager().registerEvents((Listener) this, RegionProviders.getInstance().plugin);
        }
    }

    public String getName() {
        return this.name;
    }

    /**
     * As it stands, when the plug-in the hook is named after is enabled.
     */
    public boolean isSupported() {
        return Bukkit.getPluginManager().isPluginEnabled(this.name);
    }

    public boolean isEnabled() {
        return this.isSupported();
    }

    public RegionProviders.ProviderType getProviderType() {
        return RegionProviders.ProviderType.CLAIMING;
    }

    public void load() {
    }

    public void registerFlag() {
    }

    public void setFlag(Object flag) {
    }

    public abstract boolean isRegionBased();

    public abstract boolean isSupportedWorld(World world);

    public abstract boolean isClaimed(Location location);

    public boolean isClaimedUnloaded(Location location) {
        return this.isClaimed(location);
    }

    /**
     * As it stands, whether the chunk of either corner is claimed.
     */
    public boolean isClaimedBetween(BlockPosition pos1, BlockPosition pos2) {
        return this.isClaimed(pos1.toLocation()) || this.isClaimed(pos2.toLocation());
    }

    public abstract boolean isOwner(UUID playerUID, Location location);

    public abstract boolean canBreakBlock(Player player, Block block);

    public abstract boolean canPlaceBlock(Player player, Block block);

    public boolean canPlaceAt(Player player, Location location) {
        return this.canPlaceBlock(player, location.getBlock());
    }

    public abstract boolean canInteractBlock(Player player, Block block);

    public abstract boolean canBuildAt(Player player, Location location, Material type);

    public abstract boolean canBuildBetween(@Nullable Player player, BlockPosition pos1, BlockPosition pos2);

    public abstract boolean canAccessAt(Player player, Location location, boolean allowWilderness);

    public abstract boolean canAccessAt(UUID uuid, Location location, boolean allowWilderness);

    public boolean checkAccess(Player player, Location location, boolean allowWilderness) {
        return this.canAccessAt(player, location, allowWilderness);
    }

    /**
     * Null where no claim is.
     */
    @Nullable
    public abstract TrustChecker getTrustChecker(Location location);

    public abstract void unload(Location location) throws Throwable;
}
