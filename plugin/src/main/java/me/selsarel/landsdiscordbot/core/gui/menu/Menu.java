package me.selsarel.landsdiscordbot.core.gui.menu;

/**
 * A menu a player can be sent away from and back to.
 */
public interface Menu {

    void open();

    void close();
}
