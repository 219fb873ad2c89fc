/*
 * Menu variant that adds a slot range alongside the base item map; the range is set once in the
 * constructor and exposed read-only.
 */
package me.selsarel.landsdiscordbot.gui.menu;

import java.util.Map;

import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;
import me.selsarel.landsdiscordbot.gui.item.CommandItem;

import org.jetbrains.annotations.NotNull;

public class RangedMenu extends AbstractMenu {
    private final ItemSlots range;

    public RangedMenu(String menuId, Map<String, CommandItem> items, int size, ItemSlots range, String title, boolean generateCommand) {
        super(menuId, items, size, title, generateCommand);
        this.range = range;
    }

    @NotNull
    public final ItemSlots getRange() {
        return this.range;
    }
}
