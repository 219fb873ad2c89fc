/*
 * Answers build, use and item-pickup permission queries for BentoBox islands by finding the island
 * at a location and comparing the player's island rank with 400. Locations outside the island's
 * protection bounding box, or with no island, fall back to the caller's allowWilderness flag.
 * createRegion wraps an island in a Region view, used by getRegion and by the ban and delete
 * listeners. Those listeners report a RegionSelection to RegionProviders that spans the island's
 * X/Z extent and the world's full height range.
 */
package me.selsarel.landsdiscordbot.region.provider;

import java.util.Collection;
import java.util.Optional;
import java.util.UUID;

import me.selsarel.landsdiscordbot.core.common.Constants;
import me.selsarel.landsdiscordbot.integration.region.RegionProviders;
import me.selsarel.landsdiscordbot.integration.region.provider.selection.RegionSelection;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import world.bentobox.bentobox.BentoBox;
import world.bentobox.bentobox.api.events.island.IslandBanEvent;
import world.bentobox.bentobox.api.events.island.IslandDeleteEvent;
import world.bentobox.bentobox.database.objects.Island;
import world.bentobox.bentobox.managers.IslandsManager;

public class BentoBoxRegionProvider extends RegionProvider implements Listener {
    /**
     * Fetched once in the constructor; every island lookup in this class goes through getIslandAt
     * on it.
     */
    private final IslandsManager islandsManager;

    public BentoBoxRegionProvider(String type) {
        super(type, true);

        this.islandsManager = BentoBox.getInstance().getIslands();
        register();
    }

    /**
     * Break, place and interact all pass allowWilderness true, so they succeed with no island or
     * outside the protection box, and inside it need rank 400 or more.
     */
    @Override
    public boolean canBreak(Player player, Block block) {
        return isPlayerTrusted(player, block.getLocation(), true);
    }

    @Override
    public boolean canPlace(Player player, Block block) {
        return isPlayerTrusted(player, block.getLocation(), true);
    }

    @Override
    public boolean canInteract(Player player, Block block) {
        return isPlayerTrusted(player, block.getLocation(), true);
    }

    /**
     * Passes false, so use is refused wherever no island protects the location.
     */
    @Override
    public boolean canUse(Player player, Location location, Material type) {
        return isTrusted(player.getUniqueId(), location, false);
    }

    /**
     * With a location, returns null when that block lies outside the island's protection box; the
     * listeners pass null to skip the check, so they always get a region.
     */
    private Region createRegion(Island value, @Nullable Location location) {
        if (location != null && !value.getProtectionBoundingBox().contains(location.getBlockX(), location.getBlockY(), location.getBlockZ())) {
            return null;
        }

        return new Region() {
            @Override
            public boolean isTrusted(UUID uuid) {
                // Rank 400 or higher counts as trusted
                return value.getRank(uuid) >= 400;
            }

            @Override
            public UUID getOwner() {
                UUID owner = value.getOwner();
                // An island without an owner reports Constants.EMPTY_UUID rather than null.
                return owner == null ? Constants.EMPTY_UUID : owner;
            }

            @Override
            public boolean canPickupItems(UUID uuid) {
                return isTrusted(uuid);
            }

            @Override
            public Collection<UUID> getTrustedPlayers() {
                // Uses the same 400 value that isTrusted compares ranks against.
                return value.getMemberSet(400);
            }
        };
    }

    @Override
    @Nullable
    public Region getRegion(Location location) {
        Optional<Island> island = islandsManager.getIslandAt(location);
        // Optional.map turns a null from createRegion into an empty Optional, so null comes back
        // both when no island exists and when the location is outside the protection box.
        return island.map(value -> createRegion(value, location)).orElse(null);
    }

    @Override
    public RegionProviders.ProviderType getType() {
        return RegionProviders.ProviderType.SKYBLOCK;
    }

    @Override
    public boolean isWorldSupported(World world) {
        return BentoBox.getInstance().getIWM().inWorld(world);
    }

    /**
     * False with no island or outside the protection box; inside it the rank must equal 1000
     * exactly, so a rank of 400 that passes isTrusted still fails here.
     */
    @Override
    public boolean isOwner(UUID playerUID, Location location) {
        Optional<Island> island = islandsManager.getIslandAt(location);
        return island.map(value -> {
            if ((!value.getProtectionBoundingBox().contains(location.getBlockX(), location.getBlockY(), location.getBlockZ()))) {
                return false;
            }

            return value.getRank(playerUID) == 1000;
        }).orElse(false);
    }

    @Override
    public boolean isWildernessAllowed() {
        return true;
    }

    /**
     * Skips the protection-box test, so this can be true at a location where getRegion returns
     * null.
     */
    @Override
    public boolean hasRegion(Location location) {
        return islandsManager.getIslandAt(location).isPresent();
    }

    @Override
    public boolean canPickupItems(@NotNull Player player, @NotNull Location location) {
        return isPlayerTrusted(player, location, true);
    }

    @Override
    public boolean isPlayerTrusted(Player player, Location location, boolean allowWilderness) {
        return isTrusted(player.getUniqueId(), location, allowWilderness);
    }

    /**
     * Example: inside the protection box, rank 500 gives true and rank 0 gives false; outside the
     * box or with no island the result is allowWilderness.
     */
    @Override
    public boolean isTrusted(UUID uuid, Location location, boolean allowWilderness) {
        Optional<Island> island = islandsManager.getIslandAt(location);
        return island.map(value -> {
            if ((!value.getProtectionBoundingBox().contains(location.getBlockX(), location.getBlockY(), location.getBlockZ()))) {
                return allowWilderness;
            }

            return value.getRank(uuid) >= 400;
        }).orElse(allowWilderness);
    }

    /**
     * MONITOR with ignoreCancelled means only bans that went through are reported.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onIslandBan(IslandBanEvent e) {
        Island island = e.getIsland();
        World world = island.getWorld();
        // Passes null where onIslandDelete passes the event's player UUID; the banned player's
        // UUID goes to onPlayerRemoved as a separate argument.
        RegionProviders.getInstance().onPlayerRemoved(new RegionSelection(createRegion(island, null), null, this, world, new BlockPosition(world, island.getMinX(), world.getMinHeight(), island.getMinZ()), new BlockPosition(world, island.getMaxX(), world.getMaxHeight(), island.getMaxZ())), e.getPlayerUUID());
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onIslandDelete(IslandDeleteEvent e) {
        Island island = e.getIsland();
        World world = island.getWorld();
        UUID uuid = e.getPlayerUUID();

        // Same selection shape as the ban handler: island min/max X and Z, from world min height
        // to world max height.
        RegionProviders.getInstance().onRegionRemoved(new RegionSelection(createRegion(island, null), uuid, this, world, new BlockPosition(world, island.getMinX(), world.getMinHeight(), island.getMinZ()), new BlockPosition(world, island.getMaxX(), world.getMaxHeight(), island.getMaxZ())));
    }

    @Override
    public void onLocationUpdate(Location location) throws Throwable {
        islandsManager.getIslandAt(location);
    }
}
