/*
 * Ranged menu that stores its last constructor flag as autoCorrect, while the inherited hasCommand
 * is always false for this type.
 */
package me.selsarel.landsdiscordbot.gui.menu;

import java.util.Map;
import java.util.Objects;

import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;
import me.selsarel.landsdiscordbot.gui.item.CommandItem;

import org.jetbrains.annotations.NotNull;

public class AutoCorrectMenu extends RangedMenu {
    public final boolean autoCorrect;

    public AutoCorrectMenu(String menuId, Map<String, CommandItem> items, int size, ItemSlots range, String title, boolean generateCommand) {
        super(menuId, items, size, range, title, false);
        this.autoCorrect = generateCommand;
    }

    /**
     * Does the same normalized lookup as the base class, but is final so subclasses cannot change
     * how ids resolve.
     */
    @Override
    @NotNull
    public final CommandItem getItem(@NotNull String id) {
        return Objects.requireNonNull(this.items.get(KeyUtil.toKey(id)), "item does not exist: " + id);
    }
}
