/*
 * Holds a menu's configured items keyed by normalized id, along with its size, title and id, and
 * renders the auto-applied items into a live menu. Every lookup passes the id through
 * KeyUtil.toKey, so the map's keys must already be in that form.
 */
package me.selsarel.landsdiscordbot.gui.menu;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.gui.item.CommandItem;
import me.selsarel.landsdiscordbot.core.gui.inventory.Menu;
import me.selsarel.landsdiscordbot.core.gui.render.item.ItemRenderer;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractMenu {
    public final int size;
    public final String title;
    public final String menuId;
    protected final Map<String, CommandItem> items;
    public final boolean hasCommand;

    public AbstractMenu(String menuId, Map<String, CommandItem> items, int size, String title, boolean generateCommand) {
        this.items = items;
        this.hasCommand = generateCommand;
        this.size = size;
        this.title = title;
        this.menuId = menuId;
    }

    /**
     * Fails with a NullPointerException naming the raw id when the normalized key is absent,
     * rather than returning null.
     */
    @NotNull
    public CommandItem getItem(@NotNull String id) {
        return Objects.requireNonNull(this.items.get(KeyUtil.toKey(id)), "item does not exist: " + id);
    }

    @NotNull
    public Collection<? extends  CommandItem> getItems() {
        return this.items.values();
    }

    public boolean hasItem(@NotNull String id) {
        id = KeyUtil.toKey(id);
        return this.items.containsKey(id);
    }

    /**
     * Renders only items flagged as auto-apply, with every context argument null, so no player or
     * placeholders take part.
     */
    public void populate(Menu menu) {
        this.items.values()
                .stream()
                .filter(CommandItem::isAutoApply)
                .forEach(c -> ItemRenderer.render(menu, c, null, null, null, null, null, null));
    }
}
