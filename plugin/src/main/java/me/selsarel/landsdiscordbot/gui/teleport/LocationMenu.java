/*
 * Menu that lists block positions from a keyed map, optionally limited to one world.
 * Right-clicking an entry teleports the player, and other clicks go to the subclass.
 * filterLocations builds the entries list, getSize and onItemClick index into it, and each click
 * maps the position back to its map key. Removing a location marks the menu dirty so that onClose
 * can call the subclass's save.
 */
package me.selsarel.landsdiscordbot.gui.teleport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import me.selsarel.landsdiscordbot.core.Messages;
import me.selsarel.landsdiscordbot.core.text.TextFormat;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.core.data.teleport.TeleportDestination;
import me.selsarel.landsdiscordbot.core.data.teleport.TeleportTask;
import me.selsarel.landsdiscordbot.core.api.economy.EconomyProvider;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.lib.gui.element.item.util.ItemHelper;
import me.selsarel.landsdiscordbot.lib.gui.element.item.util.MessageHelper;
import me.selsarel.landsdiscordbot.core.gui.inventory.BaseMenu;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.World;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocationMenu extends BaseMenu {
    protected final PlayerData player;
    protected final Map<Integer, ? extends BlockPosition> locations;
    protected final World world;
    @Nullable
    protected final String[] placeholders;
    /**
     * Snapshot of the shown positions, rebuilt only by filterLocations; removals from locations do
     * not reach it until that runs again.
     */
    protected List<? extends BlockPosition> entries;
    @Nullable
    protected Object cache;
    /**
     * Set by removeLocation and read by onClose to decide whether to save.
     */
    private boolean dirty;

    public LocationMenu(@NotNull String menuId, PlayerData player, PlayerData menuAccess, @Nullable World world, Map<Integer, ? extends BlockPosition> locations, String[] replacePlaceholders) {
        super(menuId, player, menuAccess);
        this.player = player;
        this.locations = locations;
        this.world = world;
        // The five fixed tokens come first and subclass tokens follow; the values built in
        // onItemClick must follow the same order.
        this.placeholders = (String[]) ArrayUtils.addAll(new String[] {"{world}", "{x}", "{y}", "{z}", "{cost}"}, replacePlaceholders);
    }

    @Override
    protected final void filterLocations() {
        // With no world, every location is listed; otherwise only those whose world equals it, in
        // map iteration order.
        this.entries = this.world == null ? new ArrayList<>(this.locations.values()) : this.locations.values().stream().filter(c -> c.world.equals(this.world)).collect(Collectors.toList());
    }

    @Override
    protected int getSize() {
        return this.entries.size();
    }

    @Nullable
    protected abstract Double getCost();

    @Nullable
    protected abstract String[] getReplacements(BlockPosition position);

    protected abstract void onClickEntry(Integer key, BlockPosition position, InventoryClickEvent e);

    protected final void removeLocation(int key) {
        this.locations.remove(key);
        this.dirty = true;
    }

    /*
     * Called on close if dirty and automatic save disabled.
     * */
    protected abstract void save();

    @Override
    public void onClose() {
        // Nothing is saved when no location was removed, or when automatic saving is on.
        if (!this.dirty || Settings.isAutoSave()) return;
        this.save();
    }

    @Override
    protected void onItemClick(int slot, int index) {
        // index addresses the filtered entries list, not the keys of the location map.
        BlockPosition coordinate = this.entries.get(index);
        // The supplied values line up with the placeholders array: world name, x, y, z, formatted
        // cost, then any subclass values. A null getReplacements result leaves just the first
        // five.
        ItemHelper.addItem(
                this,
                "object",
                slot,
                null,
                this.placeholders,
                () -> (String[]) ArrayUtils.addAll(new String[] {
                        coordinate.world.getName(), String.valueOf(coordinate.getX()),
                        String.valueOf(coordinate.getY()),
                        String.valueOf(coordinate.getZ()),
                        TextFormat.format(getCost())
                }, this.getReplacements(coordinate)),
                null,
                null,
                e -> {
                    // Finds the key by scanning for an equal position and takes the first match;
                    // if the location was removed after entries was built, no key is found and the
                    // click does nothing.
                    Integer key = null;

                    for (Map.Entry<Integer, ? extends BlockPosition> entry : this.locations.entrySet()) {
                        if (entry.getValue().equals(coordinate)) {
                            key = entry.getKey();
                            break;
                        }
                    }

                    if (key != null) {
                        // A right-click teleports if the player has the prefix-plus-".teleport"
                        // permission; every other click type goes to onClickEntry.
                        if (e.getClick() == ClickType.RIGHT) {
                            if (this.player.getPlayer().hasPermission(Messages.getInstance().getPermissionPrefix() + ".teleport")) {
                                Double c = getCost();
                                // A null cost counts as free.
                                final double cost = c == null ? 0 : c;
                                final EconomyProvider economy = Messages.getInstance().getEconomy();

                                // With no economy provider, the funds check is skipped.
                                if (economy == null || economy.has(player.getPlayer(), cost)) {
                                    close();
                                    // The menu closes first. The offsets aim at the middle of the
                                    // block's top face, so block (10, 64, -3) becomes (10.5, 65,
                                    // -2.5).
                                    new TeleportTask(this.player, new TeleportDestination(coordinate.getWorld(), coordinate.getX() + 0.5, coordinate.getY() + 1, coordinate.getZ() + 0.5), cost, null, false);
                                } else {
                                    // Reports the cost as a raw double such as 5.0, not through
                                    // TextFormat.
                                    MessageHelper.sendMessage(
                                            this,
                                            "failure_cost",
                                            slot,
                                            new String[] {"{cost}"},
                                            () -> new String[]{String.valueOf(cost)},
                                            null,
                                            null);
                                }
                            } else {
                                MessageHelper.sendMessage(
                                        this,
                                        "failure_permission",
                                        slot,
                                        new String[] {"{permission}"},
                                        () -> new String[]{Messages.getInstance().getPermissionPrefix() + ".teleport"},
                                        null,
                                        null);
                            }
                        } else {
                            this.onClickEntry(key, coordinate, e);
                        }
                    }

                    return false;
                }
        );
    }
}
