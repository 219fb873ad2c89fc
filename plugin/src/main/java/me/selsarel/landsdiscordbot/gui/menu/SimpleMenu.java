/*
 * Concrete menu that adds nothing to the base class, for menus that need no slot range.
 */
package me.selsarel.landsdiscordbot.gui.menu;

import java.util.Map;

import me.selsarel.landsdiscordbot.gui.item.CommandItem;

public class SimpleMenu extends AbstractMenu {
    public SimpleMenu(String menuId, Map<String, CommandItem> items, int size, String title, boolean generateCommand) {
        super(menuId, items, size, title, generateCommand);
    }
}
