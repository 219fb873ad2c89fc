/*
 * Answers permission queries for Lands claims. Break, place, interact and item pickup check a
 * Lands role flag for the player in the area at the location, and are refused where no area
 * exists. Trust checks use the area's trust list, falling back to allowWilderness outside areas.
 * Listeners for chunk unclaims, land deletion, selection unclaims, bans and untrusts build
 * RegionSelection objects and report them to RegionProviders as removed regions or removed
 * players. Most of these selections pass null corners and override containsBlock, containsColumn
 * and containsChunk, mapping block coordinates to chunks with a right shift by 4.
 */
package me.selsarel.landsdiscordbot.region.provider;

import java.util.Collection;
import java.util.Objects;
import java.util.UUID;

import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.blockworks.BlockCoordinate;
import me.selsarel.lands.api.blockworks.BoundingBox;
import me.selsarel.lands.api.events.ChunkDeleteEvent;
import me.selsarel.lands.api.events.LandBanPlayerEvent;
import me.selsarel.lands.api.events.LandDeleteEvent;
import me.selsarel.lands.api.events.LandUntrustPlayerEvent;
import me.selsarel.lands.api.events.land.claiming.selection.LandUnclaimSelectionEvent;
import me.selsarel.lands.api.events.land.member.LandEditMemberEvent;
import me.selsarel.lands.api.flags.Flags;
import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Container;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.land.LandArea;
import me.selsarel.lands.api.player.LandPlayer;
import me.selsarel.lands.api.role.enums.RoleType;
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
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LandsRegionProvider extends RegionProvider implements Listener {

    /**
     * Created from the plugin in the constructor; every area, land and player lookup here goes
     * through it.
     */
    protected final LandsIntegration landsIntegration;

    public LandsRegionProvider(Plugin plugin, String type) {
        super(type, true);

        this.landsIntegration = LandsIntegration.of(plugin);
        register();
    }

    /**
     * hasRoleFlag returns false outside any area, so breaking, placing and interacting are refused
     * in unclaimed places.
     */
    @Override
    public boolean canBreak(Player player, Block block) {
        return hasRoleFlag(player, block.getLocation(), Flags.BLOCK_BREAK);
    }

    @Override
    public boolean canPlace(Player player, Block block) {
        return hasRoleFlag(player, block.getLocation(), Flags.BLOCK_PLACE);
    }

    /**
     * Refused if either corner's chunk has a land from getLandByUnloadedChunk; only the two corner
     * positions are tested.
     */
    @Override
    public boolean canSelect(@Nullable Player player, BlockPosition pos1, BlockPosition pos2) {
        return !hasUnloadedLand(pos1.toLocation()) && !hasUnloadedLand(pos2.toLocation());
    }

    @Override
    public boolean canInteract(Player player, Block block) {
        return hasRoleFlag(player, block.getLocation(), Flags.INTERACT_GENERAL);
    }


    /**
     * Passes false, so use is refused where getArea finds no area.
     */
    @Override
    public boolean canUse(Player player, Location location, Material type) {
        return isPlayerTrusted(player, location, false);
    }

    private Region createRegion(Area area) {
        return new Region() {
            @Override
            public boolean isTrusted(UUID uuid) {
                return area.isTrusted(uuid);
            }

            @Override
            public UUID getOwner() {
                return area.getOwnerUID();
            }

            @Override
            public boolean canPickupItems(UUID uuid) {
                // Uses the LandPlayer overload when Lands has a player record for the UUID, and
                // the plain UUID overload otherwise.
                LandPlayer landPlayer = landsIntegration.getLandPlayer(uuid);
                return landPlayer == null ? area.hasRoleFlag(uuid, Flags.ITEM_PICKUP) : area.hasRoleFlag(landPlayer, Flags.ITEM_PICKUP, null, false);
            }

            @Override
            public Collection<UUID> getTrustedPlayers() {
                return area.getTrustedPlayers();
            }
        };
    }

    @Override
    @Nullable
    public Region getRegion(Location location) {
        Area area = getArea(location);
        return area == null ? null : createRegion(area);
    }

    public LandsIntegration getLandsIntegration() {
        return landsIntegration;
    }

    /**
     * Returns null where no area exists; every caller in this class checks for that.
     */
    public Area getArea(Location location) {
        return landsIntegration.getArea(location);
    }

    @NotNull
    @Override
    public RegionProviders.ProviderType getType() {
        return RegionProviders.ProviderType.CLAIMING;
    }

    @Override
    public boolean isWorldSupported(World world) {
        return landsIntegration.getWorld(world) != null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isOwner(UUID playerUID, Location location) {
        Area area = getArea(location);
        if (area == null) return false;
        // False with no area; otherwise the player's role type in that area must be OWNER.
        return area.getRole(playerUID).getType() == RoleType.OWNER;
    }

    @Override
    public boolean isWildernessAllowed() {
        return true;
    }

    @Override
    public boolean hasRegion(Location location) {
        // Block to chunk by arithmetic shift, which floors negatives: x = 17 gives chunk 1 and x =
        // -1 gives chunk -1.
        return landsIntegration.getLandByChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4) != null;
    }

    @Override
    public boolean canPickupItems(@NotNull Player player, @NotNull Location location) {
        return hasRoleFlag(player, location, Flags.ITEM_PICKUP);
    }

    @Override
    public boolean hasUnloadedLand(Location location) {
        // Same chunk conversion as hasRegion, but looked up through getLandByUnloadedChunk.
        return landsIntegration.getLandByUnloadedChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4) != null;
    }

    @Override
    public boolean isPlayerTrusted(Player player, Location location, boolean allowWilderness) {
        return isTrusted(player.getUniqueId(), location, allowWilderness);
    }

    @Override
    public boolean isTrusted(UUID uuid, Location location, boolean allowWilderness) {
        Area area = getArea(location);
        // Outside any area the answer is allowWilderness; inside, only the area's trust list
        // decides.
        if (area == null) return allowWilderness;
        return area.isTrusted(uuid);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkDelete(ChunkDeleteEvent e) {
        // Only DEFAULT unclaims are reported; any other unclaim type returns here.
        if (e.getUnclaimType() != ChunkDeleteEvent.UnclaimType.DEFAULT) {
            return;
        }

        // requireNonNull throws with the given message if the land has no container for the
        // event's world; the selection covers just chunk (x, z).
        RegionProviders.getInstance().onRegionRemoved(createChunkSelection(e.getPlayerUID(), Objects.requireNonNull(e.getLand().getContainer(e.getWorld()), "Container can't be null for unclaim."), e.getX(), e.getZ()));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBanPlayer(LandBanPlayerEvent e) {
        handleMemberEdit(e);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLandDelete(LandDeleteEvent e) {
        RegionProviders regionProviders = RegionProviders.getInstance();
        // Reports one removal per container, so a land claimed in several worlds produces one
        // selection per world.
        e.getLand().getContainers().forEach(container -> regionProviders.onRegionRemoved(createContainerSelection(e.getPlayerUID(), container)));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onUnclaimSelection(LandUnclaimSelectionEvent e) {
        // The container is taken from the world of the selection's first corner.
        RegionProviders.getInstance().onRegionRemoved(createUnclaimSelection(e, Objects.requireNonNull(e.getLand().getContainer(e.getSelection().getPos1().getWorld()), "Container can't be null for selection.")));
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onUntrustPlayer(LandUntrustPlayerEvent e) {
        handleMemberEdit(e);
    }

    @Override
    public void onLocationUpdate(Location location) throws Throwable {

    }

    /**
     * False outside areas; requireNonNull throws if Lands has no LandPlayer for the player's UUID.
     */
    private boolean hasRoleFlag(Player player, Location location, RoleFlag flag) {
        Area area = getArea(location);
        if (area == null) return false;
        return area.hasRoleFlag(Objects.requireNonNull(landsIntegration.getLandPlayer(player.getUniqueId()), "landPlayer can't be null"), flag, null, false);
    }

    /**
     * Covers every chunk the container holds; a block must also be within the container's Y
     * levels, while columns ignore Y.
     */
    private RegionSelection createContainerSelection(UUID landPlayer, Container container) {
        return new RegionSelection(createRegion(container.getLand().getDefaultArea()), landPlayer, this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean containsBlock(World world, int x, int y, int z) {
                return container.isInYLevel(y) && containsChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsColumn(World world, int x, int z) {
                return containsChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsChunk(World world, int x, int z) {
                return container.hasChunk(x, z);
            }
        };
    }

    /**
     * Only chunk (cx, cz) matches; with cx = 2 and cz = -3, block x = 40 (40 >> 4 = 2) and z = -33
     * (-33 >> 4 = -3) match if y is within the container's Y levels.
     */
    private RegionSelection createChunkSelection(@Nullable UUID landPlayer, Container container, int cx, int cz) {
        return new RegionSelection(createRegion(container.getLand().getDefaultArea()), landPlayer, this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean containsBlock(World world, int x, int y, int z) {
                return container.isInYLevel(y) && containsChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsColumn(World world, int x, int z) {
                return containsChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsChunk(World world, int x, int z) {
                return x == cx && z == cz;
            }
        };
    }

    /**
     * Chunk membership is answered by the event's isChunkAffected, so the selection matches
     * exactly the chunks the unclaim touches.
     */
    private RegionSelection createUnclaimSelection(LandUnclaimSelectionEvent e, Container container) {
        UUID landPlayer = e.getPlayerUID();
        return new RegionSelection(createRegion(container.getLand().getDefaultArea()), landPlayer, this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean containsBlock(World world, int x, int y, int z) {
                return container.isInYLevel(y) && containsChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsColumn(World world, int x, int z) {
                return containsChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsChunk(World world, int x, int z) {
                return e.isChunkAffected(world, x, z);
            }
        };
    }

    /**
     * Cases: with no area, each container of the whole land is reported; a LandArea is reported by
     * its bounding box, or not at all if it has none; any other area is reported as the land's
     * blocks outside sub-areas.
     */
    private void handleMemberEdit(LandEditMemberEvent e) {
        Land land = e.getLand();
        RegionProviders regionProviders = RegionProviders.getInstance();

        Area area = e.getArea();
        // The target is the player being removed; it goes to onPlayerRemoved as its own argument,
        // not inside the selection.
        UUID player = e.getTargetUUID();

        if (area == null) {
            land.getContainers().forEach(container -> {
                // This branch gives the selection the event's player UID, while the branches below
                // use the LandPlayer's UID, or null when there is no LandPlayer.
                regionProviders.onPlayerRemoved(createContainerSelection(e.getPlayerUID(), container), player);
            });

        } else {
            LandPlayer landPlayer = e.getLandPlayer();

            if (area instanceof LandArea) {
                BoundingBox box = ((LandArea) area).getBoundingBox();
                // An area with no bounding box is left unreported.
                if (box == null) return;

                World world = box.getWorld();
                BlockCoordinate min = box.getMin();
                BlockCoordinate max = box.getMax();

                // The corners keep the box's own Y range, so unlike the container selections the
                // height is limited by the box.
                regionProviders.onPlayerRemoved(new RegionSelection(createRegion(land.getDefaultArea()), landPlayer == null ? null : landPlayer.getUID(),
                        this,
                        world,
                        new BlockPosition(world, min.getX(), min.getY(), min.getZ()),
                        new BlockPosition(world, max.getX(), max.getY(), max.getZ())), player);
            } else {
                // Only the land's blocks that lie outside of any sub-area are affected
                land.getContainers().forEach(container -> {
                    regionProviders.onPlayerRemoved(new RegionSelection(createRegion(land.getDefaultArea()), landPlayer == null ? null : landPlayer.getUID(), this, container.getWorld().getWorld(), null, null) {
                        @Override
                        public boolean containsBlock(World world, int x, int y, int z) {
                            // Each block needs a chunk of the land and no area from land.getArea;
                            // containsColumn skips the area test, so it can match columns inside a
                            // sub-area.
                            return containsChunk(world, x >> 4, z >> 4) && land.getArea(new org.bukkit.Location(world, x, y, z)) == null;
                        }

                        @Override
                        public boolean containsColumn(World world, int x, int z) {
                            return containsChunk(world, x >> 4, z >> 4);
                        }

                        @Override
                        public boolean containsChunk(World world, int x, int z) {
                            return land.hasChunk(world, x, z);
                        }
                    }, player);
                });
            }
        }
    }
}
