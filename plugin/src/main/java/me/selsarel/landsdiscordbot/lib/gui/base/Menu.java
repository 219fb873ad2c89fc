package me.selsarel.landsdiscordbot.lib.gui.base;

import me.selsarel.landsdiscordbot.lib.gui.element.item.MenuItem;
import me.selsarel.landsdiscordbot.lib.gui.view.item.BaseItem;
import me.selsarel.landsdiscordbot.lib.gui.view.layout.MenuView;

/**
 * A menu shown to a player, inventory or Bedrock form, with its items and buttons placed through
 * its view.
 */
public interface Menu<M extends Menu<M, S, V, T>, S extends MenuView<V, T>, V extends BaseItem, T extends MenuItem<V>> {

    S getView();

    /**
     * Shows the menu on the page, pages counting from 1.
     */
    void open(int page);

    void close();
}
