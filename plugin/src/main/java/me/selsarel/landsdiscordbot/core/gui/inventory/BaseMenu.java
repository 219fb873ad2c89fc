package me.selsarel.landsdiscordbot.core.gui.inventory;

import me.selsarel.landsdiscordbot.core.gui.menu.Menu;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.lib.gui.base.impl.AbstractMenu;

/**
 * An inventory menu of list entries: {@link #filterLocations()} takes the entries, {@link #getSize()}
 * counts them and {@link #onItemClick(int, int)} places the entry of an index at a slot.
 */
public abstract class BaseMenu extends AbstractMenu implements Menu {

    protected BaseMenu(String id, PlayerData playerData, PlayerData target) {
        super(id, playerData, target);
    }

    protected abstract void filterLocations();

    protected abstract int getSize();

    protected abstract void onItemClick(int slot, int index);

    @Override
    protected final void refreshData() {
        filterLocations();
    }

    @Override
    protected final int getItemCount() {
        return getSize();
    }

    @Override
    protected final void handleClick(int slot, int index) {
        onItemClick(slot, index);
    }

    /**
     * Opens the menu on the page it was last on.
     */
    @Override
    public void open() {
        open(page);
    }
}
