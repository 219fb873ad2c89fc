/*
 * Answers build, interact, trust and ownership questions by looking up the Lands Area at a
 * location through a LandsIntegration. It also listens to Lands events at MONITOR priority,
 * skipping cancelled ones. When land is unclaimed or deleted, it builds ChunkRegion shapes that
 * describe the removed land and passes them to RegionProviders.getInstance().unregister. When a
 * player is banned or untrusted, it builds regions for the affected land or area and passes them
 * with the player to applyMember. Every anonymous region sets both corner positions to null and
 * defines its shape only through overridden containment methods.
 */
package me.selsarel.landsdiscordbot.protection.hook;

import java.util.Objects;
import java.util.UUID;

import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.lands.api.blockworks.BlockCoordinate;
import me.selsarel.lands.api.blockworks.BoundingBox;
import me.selsarel.lands.api.events.ChunkDeleteEvent;
import me.selsarel.lands.api.events.LandBanPlayerEvent;
import me.selsarel.lands.api.events.LandDeleteEvent;
import me.selsarel.lands.api.events.LandUntrustPlayerEvent;
import me.selsarel.lands.api.events.land.member.LandEditMemberEvent;
import me.selsarel.lands.api.events.land.claiming.selection.LandUnclaimSelectionEvent;
import me.selsarel.lands.api.flags.Flags;
import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.Container;
import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.land.LandArea;
import me.selsarel.lands.api.role.enums.RoleType;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.core.protection.RegionProviders;
import me.selsarel.landsdiscordbot.core.protection.hook.region.ChunkRegion;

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

public class LandsProtectionHook extends ProtectionHook implements Listener {
    protected final LandsIntegration integration;

    /**
     * The integration is assigned before init() runs, so anything init reaches through this hook
     * already finds it set.
     */
    public LandsProtectionHook(Plugin plugin, String name) {
        super(name, true);
        this.integration = LandsIntegration.of(plugin);
        this.init();
    }

    @Override
    public boolean canBreakBlock(Player player, Block block) {
        return this.checkFlag(player, block.getLocation(), Flags.BLOCK_BREAK);
    }

    @Override
    public boolean canPlaceBlock(Player player, Block block) {
        return this.checkFlag(player, block.getLocation(), Flags.BLOCK_PLACE);
    }

    @Override
    public boolean canBuildBetween(@Nullable Player player, BlockPosition pos1, BlockPosition pos2) {
        // Only the chunks holding the two end positions are tested, using the unloaded-chunk
        // lookup. The result is true when neither chunk has a land, and the player is never
        // consulted.
        return !this.isClaimedUnloaded(pos1.toLocation()) && !this.isClaimedUnloaded(pos2.toLocation());
    }

    @Override
    public boolean canInteractBlock(Player player, Block block) {
        return this.checkFlag(player, block.getLocation(), Flags.INTERACT_GENERAL);
    }

    @Override
    public boolean canBuildAt(Player player, Location location, Material type) {
        // The material is ignored. Because allowWilderness is false, a location outside any area
        // is refused.
        return this.canAccessAt(player, location, false);
    }

    @Override
    @Nullable
    public TrustChecker getTrustChecker(Location location) {
        // The returned checker keeps the area found at this moment, so later isTrusted calls ask
        // that same area even if the claim changes.
        final Area area = this.getArea(location);
        return area == null ? null : new TrustChecker() {
            @Override
            public boolean isTrusted(UUID uuid) {
                return area.isTrusted(uuid);
            }
        };
    }

    public LandsIntegration getIntegration() {
        return this.integration;
    }

    public Area getArea(Location location) {
        return this.integration.getArea(location);
    }

    @NotNull
    @Override
    public RegionProviders.ProviderType getProviderType() {
        return RegionProviders.ProviderType.CLAIMING;
    }

    @Override
    public boolean isSupportedWorld(World world) {
        return this.integration.getWorld(world) != null;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isOwner(UUID playerUID, Location location) {
        Area area = this.getArea(location);
        if (area == null) {
            return false;
        } else {
            // This assumes getRole gives a non-null role for any UUID. Members with any role type
            // other than OWNER get false.
            return area.getRole(playerUID).getType() == RoleType.OWNER;
        }
    }

    @Override
    public boolean isRegionBased() {
        return true;
    }

    @Override
    public boolean isClaimed(Location location) {
        // The block coordinates are shifted into chunk coordinates, for example z = -17 gives
        // chunk -2. The location is claimed when any land owns that chunk.
        return this.integration.getLandByChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4) != null;
    }

    @Override
    public boolean isClaimedUnloaded(Location location) {
        return this.integration.getLandByUnloadedChunk(location.getWorld(), location.getBlockX() >> 4, location.getBlockZ() >> 4) != null;
    }

    @Override
    public boolean canAccessAt(Player player, Location location, boolean allowWilderness) {
        return canAccessAt(player.getUniqueId(), location, allowWilderness);
    }

    /**
     * With no area at the location, allowWilderness decides alone. Inside an area, only trust
     * counts and no flags are checked.
     */
    @Override
    public boolean canAccessAt(UUID uuid, Location location, boolean allowWilderness) {
        Area area = this.getArea(location);
        if (area == null) {
            return allowWilderness;
        }
        return area.isTrusted(uuid);
    }

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onChunkDelete(ChunkDeleteEvent e) {
		// Unclaims of any type other than DEFAULT are ignored here.
		if (e.getUnclaimType() != ChunkDeleteEvent.UnclaimType.DEFAULT) {
			return;
		}

		// This throws NullPointerException with the given message if the land has no container in
		// the event's world. The region matches only the single chunk at e.getX(), e.getZ().
		RegionProviders.getInstance().unregister(chunkRegion(Objects.requireNonNull(e.getLand().getContainer(e.getWorld()), "Container can't be null for unclaim."), e.getX(), e.getZ()));
	}

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBanPlayer(LandBanPlayerEvent e) {
        // Ban and untrust events are both handled as LandEditMemberEvent and share the same region
        // logic.
        this.applyMemberEdit(e);
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onLandDelete(LandDeleteEvent e) {
        RegionProviders regionProviders = RegionProviders.getInstance();
        // Each container of the deleted land is unregistered as its own region.
        e.getLand().getContainers().forEach((container) -> {
            regionProviders.unregister(containerRegion(container));
        });
    }

	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onUnclaimSelection(LandUnclaimSelectionEvent e) {
		// The container is chosen by the world of the selection's first position.
		RegionProviders.getInstance().unregister(selectionRegion(e, Objects.requireNonNull(e.getLand().getContainer(e.getSelection().getPos1().getWorld()), "Container can't be null for selection.")));
	}

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onUntrustPlayer(LandUntrustPlayerEvent e) {
        this.applyMemberEdit(e);
    }

    @Override
    public void unload(Location location) throws Throwable {
    }

    private boolean checkFlag(Player player, Location location, RoleFlag flag) {
        // Break, place and interact are refused outside any area. Inside an area, the player's
        // role flag decides.
        Area area = this.getArea(location);
        if (area == null) {
            return false;
        }
        return area.hasFlag(player, flag, false);
    }

    private ChunkRegion containerRegion(Container container) {
        // A block matches only if it lies in the container's Y range and its chunk belongs to the
        // container. The world argument is not used in the chunk test.
        return new ChunkRegion(this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean containsBlock(World world, int x, int y, int z) {
                return container.isInYLevel(y) && this.hasChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsBlockColumn(World world, int x, int z) {
                return this.hasChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean hasChunk(World world, int x, int z) {
                return container.hasChunk(x, z);
            }
        };
    }

	private ChunkRegion chunkRegion(Container container, final int cx, final int cz)  {
		// This matches exactly one chunk. For block (35, y, -3), the chunk is (2, -1), so it
		// matches only when cx = 2 and cz = -1.
		return new ChunkRegion(this, container.getWorld().getWorld(), null, null) {
            @Override
            public boolean containsBlock(World world, int x, int y, int z) {
                return container.isInYLevel(y) && this.hasChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean containsBlockColumn(World world, int x, int z) {
                return this.hasChunk(world, x >> 4, z >> 4);
            }

            @Override
            public boolean hasChunk(World world, int x, int z) {
				return x == cx && z == cz;
            }
		};
	}

	private ChunkRegion selectionRegion(LandUnclaimSelectionEvent e, Container container) {
		// Chunk membership is delegated to the unclaim event itself, so the region depends on the
		// event object it holds.
		return new ChunkRegion(this, container.getWorld().getWorld(), null, null) {
			@Override
			public boolean containsBlock(World world, int x, int y, int z) {
				return container.isInYLevel(y) && this.hasChunk(world, x >> 4, z >> 4);
			}

			@Override
			public boolean containsBlockColumn(World world, int x, int z) {
				return this.hasChunk(world, x >> 4, z >> 4);
			}

			@Override
			public boolean hasChunk(World world, int x, int z) {
				return e.hasChunk(x, z);
			}
		};
	}

    /**
     * There are three cases. A null area applies the player to every container of the land. A
     * LandArea applies the player to its bounding box. Any other area applies the player to each
     * container through LandChunkRegion, which leaves out blocks where land.getArea returns a
     * value.
     */
    private void applyMemberEdit(LandEditMemberEvent e) {
        Land land = e.getLand();
        RegionProviders regionProviders = RegionProviders.getInstance();
        Area area = e.getArea();
        UUID player = e.getTargetUUID();
        if (area == null) {
            land.getContainers().forEach((container) -> {
                regionProviders.applyMember(this.containerRegion(container), player);
            });
        } else if (area instanceof LandArea) {
            BoundingBox box = ((LandArea)area).getBoundingBox();
            // A LandArea without a bounding box leads to no applyMember call at all.
            if (box != null) {
                World world = box.getWorld();
                BlockCoordinate min = box.getMin();
                BlockCoordinate max = box.getMax();
                // The box corners become real BlockPositions, unlike the container regions, whose
                // positions are null.
                regionProviders.applyMember(new ChunkRegion(this, world,
                        new BlockPosition(world, min.getX(), min.getY(), min.getZ()),
                        new BlockPosition(world, max.getX(), max.getY(), max.getZ())), player);
            }
        } else {
            land.getContainers().forEach((container) -> {
                // This hook is passed both as the stored hook and as the ProtectionHook handed to
                // ChunkRegion.
                regionProviders.applyMember(new LandChunkRegion(this, this, container.getWorld().getWorld(), null, null, land), player);
            });
        }

    }
}
