/*
 * Answers WorldGuard-backed build, access, ownership and trust queries for the shared
 * protection-hook contract. Break, place and interact checks ask WorldGuard's own region query
 * about built-in flags, while area, ownership, claim and trust checks go through region managers
 * cached per Bukkit world. The cache and the optional custom StateFlag are the shared state:
 * load() must fill the cache before any cached lookup finds regions, and registerFlag() or
 * setFlag() must set the flag before checkAccess and canBuildBetween use it.
 */
package me.selsarel.landsdiscordbot.protection.hook;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.association.RegionOverlapAssociation;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.selsarel.landsdiscordbot.core.Messages;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.core.protection.RegionProviders;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * WorldGuard-backed hook. Region managers are cached per Bukkit world at load time, and an
 * optional custom StateFlag decides build and access checks.
 */
public class WorldGuardProtectionHook extends NamedProtectionHook {
    /**
     * Filled only by load(). Before that, every world is unsupported and every region lookup
     * returns null.
     */
    private final Map<World, RegionManager> regionManagers = new HashMap<>();
    /**
     * Null until setFlag runs. While null, canBuildBetween refuses any area with applicable
     * regions and checkAccess defers to the parent class.
     */
    @Nullable
    private StateFlag flag;

    /**
     * Field initializers have already run when init() is called here, so the manager map exists,
     * but it stays empty until load().
     */
    public WorldGuardProtectionHook(String plugin) {
        super(plugin);
        this.init();
    }

    /**
     * testFlag asks WorldGuard's region container directly, so break, place and interact checks do
     * not depend on the cached managers and still work in worlds that load() skipped.
     */
    @Override
    public boolean canBreakBlock(Player player, Block block) {
        return this.testFlag(player, block.getLocation(), Flags.BLOCK_BREAK);
    }

    /**
     * Goes through canPlaceAt so block placement and location placement share one check.
     */
    @Override
    public boolean canPlaceBlock(Player player, Block block) {
        return this.canPlaceAt(player, block.getLocation());
    }

    @Override
    public boolean canPlaceAt(Player player, Location location) {
        return this.testFlag(player, location, Flags.BLOCK_PLACE);
    }

    /**
     * The size test still matters because getRegionsBetween keeps empty sets when
     * RegionProviders.includeEmpty is set.
     */
    @Override
    public boolean isClaimedBetween(BlockPosition pos1, BlockPosition pos2) {
        ApplicableRegionSet regions = this.getRegionsBetween(pos1, pos2);
        return regions != null && regions.size() != 0;
    }

    /**
     * The cuboid named check exists only for this overlap query and is never added to a manager.
     * Both corners are read in pos1's world and the world of pos2 is ignored; for example, corners
     * (0,60,0) and (15,70,15) ask which regions overlap that 16 by 11 by 16 box.
     */
    protected ApplicableRegionSet getRegionsBetween(BlockPosition pos1, BlockPosition pos2) {
        ApplicableRegionSet regionSet = this.getApplicableRegions(pos1.world, new ProtectedCuboidRegion("check", BlockVector3.at(pos1.x, pos1.y, pos1.z), BlockVector3.at(pos2.x, pos2.y, pos2.z)));
        // An empty result is returned only when RegionProviders.includeEmpty is set. Otherwise it
        // becomes null, which callers treat as wilderness.
        return regionSet != null && (regionSet.size() != 0 || RegionProviders.includeEmpty) ? regionSet : null;
    }

    @Override
    public boolean canBuildBetween(Player player, BlockPosition pos1, BlockPosition pos2) {
        ApplicableRegionSet regionSet = this.getRegionsBetween(pos1, pos2);
        if (regionSet == null) {
            // No applicable regions allows the build. Regions without a registered flag deny it.
            return true;
        } else if (this.flag != null) {
            if (player == null) {
                // With no player, the flag is tested for an association that belongs to no region.
                return regionSet.testState(new RegionOverlapAssociation(Collections.emptySet()), this.flag);
            } else {
                // testState evaluates the flag for the wrapped player, so region membership is
                // taken into account.
                LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
                return regionSet.testState(localPlayer, this.flag);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean canInteractBlock(Player player, Block block) {
        return this.testFlag(player, block.getLocation(), Flags.INTERACT);
    }

    @Override
    public boolean checkAccess(Player player, Location location, boolean allowWilderness) {
        if (this.flag == null) {
            // Without the custom flag, access falls back to the parent's check.
            return super.checkAccess(player, location, allowWilderness);
        } else {
            // A null set means the location's world has no cached manager, so it is handled like
            // wilderness and falls back to allowWilderness.
            ApplicableRegionSet regionSet = this.getRegionsAt(location);
            if (regionSet != null && (regionSet.size() != 0 || RegionProviders.includeEmpty)) {
                LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
                return regionSet.testState(localPlayer, this.flag);
            } else {
                return allowWilderness;
            }
        }
    }

    /**
     * The material is ignored. This goes through canAccessAt, which checks region membership
     * rather than the custom flag, and it passes false so unclaimed blocks refuse building.
     */
    @Override
    public boolean canBuildAt(Player player, Location location, Material type) {
        return this.canAccessAt(player, location, false);
    }

    @Override
    @Nullable
    public TrustChecker getTrustChecker(Location location) {
        // The checker is bound to the first applicable region found at creation time.
        final ProtectedRegion region = this.getRegion(location);
        // Bypass is checked against the player's current world, not the world of the bound region.
        return region == null ? null : new TrustChecker() {
            @Override
            public boolean isTrusted(UUID uuid) {
                Player player = Bukkit.getPlayer(uuid);
                if (player == null) {
                    // Players who are not online count as trusted.
                    return true;
                } else {
                    LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
                    return WorldGuardProtectionHook.this.isMemberOrOwner(region, localPlayer) || WorldGuard.getInstance().getPlatform().getSessionManager().hasBypass(localPlayer, localPlayer.getWorld());
                }
            }
        };
    }

    /**
     * Only worlds whose region managers were loaded and cached by load() are supported.
     */
    @Override
    public boolean isSupportedWorld(World world) {
        return this.regionManagers.containsKey(world);
    }

    @Override
    public boolean isOwner(UUID playerUID, Location location) {
        Player player = Bukkit.getPlayer(playerUID);
        if (player == null) {
            // Players who are not online are never owners. Online players must own every
            // applicable region at the location.
            return false;
        } else {
            // A null set means the world has no cached manager, and that is reported as not owned.
            ApplicableRegionSet regions = this.getRegionsAt(location);
            if (regions == null) {
                return false;
            } else {
                return regions.isOwnerOfAll(WorldGuardPlugin.inst().wrapPlayer(player));
            }
        }
    }

    @Override
    public boolean isRegionBased() {
        return true;
    }

    /**
     * True only when at least one region applies at the location's block in a cached world.
     */
    @Override
    public boolean isClaimed(Location location) {
        return this.getRegion(location) != null;
    }

    /**
     * Always reports enabled, whatever the state of the cache or the flag.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * The online-player variant wraps the live player. The custom flag is not consulted here, only
     * membership, ownership or a session bypass.
     */
    @Override
    public boolean canAccessAt(Player player, Location location, boolean allowWilderness) {
        ProtectedRegion region = this.getRegion(location);
        if (region == null) {
            return allowWilderness;
        } else {
            LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
            return this.isMemberOrOwner(region, localPlayer) || WorldGuard.getInstance().getPlatform().getSessionManager().hasBypass(localPlayer, localPlayer.getWorld());
        }
    }

    @Override
    public boolean canAccessAt(UUID uuid, Location location, boolean allowWilderness) {
        ProtectedRegion region = this.getRegion(location);
        if (region == null) {
            return allowWilderness;
        } else {
            // Goes through the offline wrapper, so this variant works for players who are not
            // online.
            LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapOfflinePlayer(Bukkit.getOfflinePlayer(uuid));
            return this.isMemberOrOwner(region, localPlayer) || WorldGuard.getInstance().getPlatform().getSessionManager().hasBypass(localPlayer, localPlayer.getWorld());
        }
    }

    /**
     * The parent's load runs first. Repeated calls overwrite entries for the same world but never
     * remove entries for worlds that have since gone.
     */
    @Override
    public void load() {
        super.load();
        // Only managers loaded at this moment are cached. Managers whose name matches no Bukkit
        // world are skipped.
        List<RegionManager> managers = WorldGuard.getInstance().getPlatform().getRegionContainer().getLoaded();
        // Each manager is matched to a Bukkit world by its name.
        Iterator<RegionManager> iterator = managers.iterator();

        while(iterator.hasNext()) {
            RegionManager manager = iterator.next();
            World world = Bukkit.getWorld(manager.getName());
            if (world != null) {
                this.regionManagers.put(world, manager);
            }
        }

    }

    @Override
    public void registerFlag() {
        // The flag name is read from the shared RegionProviders instance, so every hook registers
        // under the same name.
        String flagName = RegionProviders.getInstance().flagName;
        // With no configured flag name nothing is registered, and the flag stays null.
        if (flagName != null) {
            FlagRegistry registry = WorldGuard.getInstance().getFlagRegistry();

            try {
                // The flag's default state comes from the config key
                // integration.flag.default-state.
                StateFlag flag = new StateFlag(flagName, Messages.getInstance().getConfig().getBoolean("integration.flag.default-state"));
                // Registration comes before setFlag, so a registry failure skips setFlag and
                // leaves the previous flag value unchanged.
                registry.register(flag);
                this.setFlag(flag);
            } catch (Throwable e) {
                Bukkit.getLogger().warning("Failed to add WorldGuard flag.");
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setFlag(Object o) {
        // Anything that is not a StateFlag throws ClassCastException.
        this.flag = (StateFlag)o;
        // The log names the configured flag name and this hook, not the name of the object passed
        // in.
        RegionProviders.getInstance().plugin.getLogger().info("Added flag '" + RegionProviders.getInstance().flagName + "' to the plugin " + this.getName() + ".");
    }

    /**
     * Nothing is released per location, because the manager cache is only rebuilt by load().
     */
    @Override
    public void unload(Location location) throws Throwable {
    }

    /**
     * The Bukkit location is turned into a WorldEdit location at block coordinates, and the player
     * is wrapped before the state query.
     */
    private boolean testFlag(Player player, Location location, StateFlag flag) {
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        return container.createQuery().testState(new com.sk89q.worldedit.util.Location(BukkitAdapter.adapt(location.getWorld()), location.getBlockX(), location.getBlockY(), location.getBlockZ()), WorldGuardPlugin.inst().wrapPlayer(player), flag);
    }

    /**
     * Returns null when the world has no cached manager or the manager holds no region with that
     * id.
     */
    private ProtectedRegion getGlobalRegion(World world) {
        RegionManager regionManager = this.regionManagers.get(world);
        return regionManager == null ? null : regionManager.getRegion("__global__");
    }

    private ProtectedRegion getRegion(Location location) {
        ApplicableRegionSet regions = this.getRegionsAt(location);
        // Only the first region the set iterates is used.
        return regions != null && regions.size() != 0 ? regions.iterator().next() : null;
    }

    @Nullable
    private ApplicableRegionSet getApplicableRegions(World world, ProtectedCuboidRegion region) {
        RegionManager regionManager = this.regionManagers.get(world);
        // Null here means the world was not cached by load(). An empty set means the world is
        // cached but nothing overlaps.
        return regionManager == null ? null : regionManager.getApplicableRegions(region);
    }

    @Nullable
    private ApplicableRegionSet getRegionsAt(Location location) {
        RegionManager regionManager = this.regionManagers.get(location.getWorld());
        // Block coordinates are used, so any fractional part of the location is dropped before the
        // point query.
        return regionManager == null ? null : regionManager.getApplicableRegions(BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
    }

    /**
     * Shared by both canAccessAt variants and the trust checker, which all add the session bypass
     * check on top.
     */
    private boolean isMemberOrOwner(ProtectedRegion region, LocalPlayer localPlayer) {
        // Either membership or ownership is enough.
        return region.isMember(localPlayer) || region.isOwner(localPlayer);
    }
}
