/*
 * Serves as the base for paged menus that list stored block positions a player can teleport to.
 * The list lives in a LocationMenuData: refreshData rebuilds the filtered list, getItemCount
 * reports its size, and handleClick draws the item at each index with placeholders taken from the
 * position plus the subclass's extras. A right click tries the teleport at the subclass's cost and
 * reports a permission or cost failure in that slot. Any other click goes to resolveClick and then
 * to onClick. After removeEntry, onUpdate calls onAccepted whenever the data reports that it needs
 * an update.
 */
package me.selsarel.landsdiscordbot.library.gui.teleport.menu;

import java.util.Map;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.lib.api.exception.internal.UnknownResultException;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.lib.gui.base.impl.AbstractMenu;
import me.selsarel.landsdiscordbot.lib.gui.element.item.util.ItemHelper;
import me.selsarel.landsdiscordbot.lib.gui.element.item.util.MessageHelper;
import me.selsarel.landsdiscordbot.library.gui.teleport.menu.LocationMenuData.ClickResult;

import org.bukkit.World;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLocationMenu extends AbstractMenu {

    protected final LocationMenuData data;

    public AbstractLocationMenu(
            @NotNull String id,
            PlayerData playerData,
            PlayerData target,
            @Nullable World filter,
            Map<Integer, ? extends BlockPosition> map,
            String[] extraPlaceholders) {
        super(id, playerData, target);
        // The extra placeholder names are appended after {world}, {x}, {y}, {z}, so the values
        // from getExtraPlaceholders must come in the same order.
        this.data = new LocationMenuData(playerData, target, filter, map, extraPlaceholders);
    }

    @Override
    protected final void refreshData() {
        data.refresh();
    }

    @Override
    protected int getItemCount() {
        return data.size();
    }

    /**
     * The cost is checked against the player's balance before a teleport and is also shown in the
     * failure_cost message.
     */
    protected abstract double getCost();

    @Nullable
    protected abstract String[] getExtraPlaceholders(BlockPosition coordinate);

    /**
     * Gets called if the user clicks on a coordinate with any button other than the right one
     * and {@link #resolveClick(Integer, BlockPosition, ClickType)} did not handle the click.
     *
     * @param id         the id
     * @param coordinate the coordinate
     * @param event      the event
     */
    protected abstract void onClick(Integer id, BlockPosition coordinate, InventoryClickEvent event);

    /**
     * Only the stored map and the removed flag change here; the shown list keeps the entry until
     * the next refreshData.
     */
    protected final void removeEntry(int id) {
        data.removeLocation(id);
    }

    protected abstract void onAccepted();

    @Override
    public void onUpdate() {
        // Nothing happens unless an entry was removed and the target player is not in the middle
        // of a teleport.
        if (!data.needsUpdate()) {
            return;
        }

        onAccepted();
    }

    /**
     * Lets subclasses handle a non-right click before {@link #onClick(Integer, BlockPosition, InventoryClickEvent)}.
     *
     * @param id         the id
     * @param coordinate the coordinate
     * @param clickType  the click type
     * @return the click result
     */
    protected ClickResult resolveClick(Integer id, BlockPosition coordinate, ClickType clickType) {
        // By default nothing is marked as handled, so every non-right click reaches onClick.
        return new ClickResult(false, false);
    }

    @Override
    protected void handleClick(int slot, int index) {
        // index is a position in the filtered list, not a location id; the id is looked up again
        // inside the click callback.
        final BlockPosition coordinate = data.filteredLocations.get(index);

        ItemHelper.addItem(this, "object", slot, null, data.placeholders, () -> data.getPlaceholders(coordinate, getExtraPlaceholders(coordinate)), null, null, e -> {
            Integer id = data.findId(coordinate);

            // If the position was removed after the item was drawn, findId returns null and the
            // click does nothing.
            if (id != null) {
                if (e.getClick() == ClickType.RIGHT) {
                    switch (LocationMenuData.teleportTo(playerData, coordinate, getCost())) {
                        case FAILURE_PERMISSION -> {
                            MessageHelper.sendMessage(this, "failure_permission", slot, new String[]{"{permission}"}, () -> {
                                return new String[]{LandsPlugin.getInstance().getPermissionPrefix() + ".teleport"};
                            }, null, null);
                        }
                        case FAILURE_COST -> {
                            MessageHelper.sendMessage(this, "failure_cost", slot, new String[]{"{cost}"}, () -> {
                                return new String[]{String.valueOf(getCost())};
                            }, null, null);
                        }
                        case SUCCESS -> {
                            close();
                            return false;
                        }
                        // This branch is not reached with the three current results, but it throws
                        // if the enum gains another value.
                        default -> throw new UnknownResultException();
                    }
                } else {
                    final ClickResult result = resolveClick(id, coordinate, e.getClick());

                    // A handled result ends the click here and returns its refreshMenu flag;
                    // otherwise the click falls through to onClick.
                    if (result.handled) {
                        return result.refreshMenu;
                    }

                    onClick(id, coordinate, e);
                }
            }

            return false;
        });
    }
}
