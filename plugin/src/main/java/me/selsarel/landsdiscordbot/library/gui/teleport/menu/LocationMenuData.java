/*
 * Holds the state of a location menu: the id-to-position map, an optional world filter, the
 * placeholder names, and the filtered list built from them. filteredLocations stays null until
 * refresh runs, so refresh must come before size or any list access. teleportTo checks permission
 * and balance and then starts a TeleportTask. removeLocation sets a flag that needsUpdate combines
 * with the target's teleport state.
 */
package me.selsarel.landsdiscordbot.library.gui.teleport.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.api.economy.EconomyProvider;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.core.data.teleport.TeleportDestination;
import me.selsarel.landsdiscordbot.core.data.teleport.TeleportTask;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.World;
import org.jetbrains.annotations.Nullable;

public class LocationMenuData {

    protected final PlayerData playerData;
    protected final PlayerData target;
    /**
     * removeLocation removes entries from this map, so the map passed in must support remove.
     */
    protected final Map<Integer, ? extends BlockPosition> locations;
    protected final World worldFilter;
    @Nullable
    public final String[] placeholders;

    public List<? extends BlockPosition> filteredLocations;

    @Nullable
    protected Object cache;
    private boolean locationRemoved;

    public LocationMenuData(PlayerData playerData, PlayerData target, @Nullable World filter, Map<Integer, ? extends BlockPosition> map, String[] extraPlaceholders) {
        this.playerData = playerData;
        this.target = target;
        this.locations = map;
        this.worldFilter = filter;
        // With the extras {"{name}"} the names become {world}, {x}, {y}, {z}, {name}; with null
        // extras, Commons Lang returns a copy of just the four.
        this.placeholders = (String[]) ArrayUtils.addAll(new String[]{"{world}", "{x}", "{y}", "{z}"}, extraPlaceholders);
    }

    /**
     * The values line up with the names from the constructor: a position at 10, 64, -3 in world
     * "w" gives "w", "10", "64", "-3" followed by the appended values.
     */
    public final String[] getPlaceholders(BlockPosition coordinate, String[] append) {
        return (String[]) ArrayUtils.addAll(new String[]{
                coordinate.world.getName(),
                String.valueOf(coordinate.getX()),
                String.valueOf(coordinate.getY()),
                String.valueOf(coordinate.getZ())
        }, append);
    }

    /**
     * This searches every entry by equals. If a position is stored twice, the first key the map
     * iterates wins; null means the position is no longer stored.
     */
    public Integer findId(BlockPosition coordinate) {
        for (Map.Entry<Integer, ? extends BlockPosition> entry : locations.entrySet()) {
            if (entry.getValue().equals(coordinate)) {
                return entry.getKey();
            }
        }

        return null;
    }

    public enum TeleportResult {
        SUCCESS,
        FAILURE_COST,
        FAILURE_PERMISSION
    }

    /**
     * Permission is checked before the balance, and the teleport task takes the cost. With no
     * economy provider the teleport is not charged.
     */
    public static TeleportResult teleportTo(PlayerData playerData, BlockPosition coordinate, double cost) {
        if (!playerData.getPlayer().hasPermission(LandsPlugin.getInstance().getPermissionPrefix() + ".teleport")) {
            return TeleportResult.FAILURE_PERMISSION;
        }

        final EconomyProvider economyIntegration = LandsPlugin.getInstance().getEconomy();
        if (economyIntegration != null && !economyIntegration.has(playerData.getPlayer(), cost)) {
            return TeleportResult.FAILURE_COST;
        }

        // centre of the block, one block above the stored position
        new TeleportTask(playerData, new TeleportDestination(coordinate.getWorld(), coordinate.getX() + 0.5, coordinate.getY() + 1, coordinate.getZ() + 0.5), cost, null, false);

        return TeleportResult.SUCCESS;
    }

    /**
     * resolveClick returns this: handled stops onClick from running, and refreshMenu then becomes
     * the click callback's return value.
     */
    public static class ClickResult {

        public final boolean handled;
        public final boolean refreshMenu;

        public ClickResult(boolean handled, boolean refreshMenu) {
            this.handled = handled;
            this.refreshMenu = refreshMenu;
        }
    }

    public final void refresh() {
        // Without a filter, every stored position is copied in map order. With a filter, only
        // positions in that world are kept: two overworld entries and one nether entry, filtered
        // to the nether, leave one.
        filteredLocations = (worldFilter == null ? new ArrayList<>(locations.values()) : locations.values().stream().filter(c -> c.world.equals(worldFilter)).collect(Collectors.toList()));
    }

    public int size() {
        return filteredLocations.size();
    }

    public final void removeLocation(int id) {
        // The map reference comes straight from the constructor, so whoever passed it in also sees
        // this removal.
        locations.remove(id);
        locationRemoved = true;
    }

    public boolean needsUpdate() {
        // The removed flag is not cleared here, so after any removal this returns true whenever
        // the target is not teleporting.
        return locationRemoved && !target.isTeleporting();
    }
}
