package me.selsarel.landsdiscordbot.core.gui.inventory;

/**
 * A menu a player has open.
 */
public interface OpenMenu {
    /**
     * Shows the items anew, as they are now.
     */
    void refresh();
}
