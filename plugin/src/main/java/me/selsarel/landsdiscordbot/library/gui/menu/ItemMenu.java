package me.selsarel.landsdiscordbot.library.gui.menu;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.selsarel.landsdiscordbot.core.gui.inventory.Menu;
import me.selsarel.landsdiscordbot.library.gui.item.menu.MenuItem;
import me.selsarel.landsdiscordbot.library.gui.config.menu.MenuConfig;

import org.jetbrains.annotations.Nullable;

/**
 * An inventory menu of menu items laid out by its config. A click runs the clicked item; when the
 * item asks for it, every item is rebuilt.
 */
public class ItemMenu extends Menu {
    public final MenuConfig config;
    private final Map<Integer, MenuItem<?>> items = new HashMap<>();

    public ItemMenu(MenuConfig config, String title) {
        super(config.getSize(), title, menu -> {
        });
        this.config = config;
    }

    /**
     * The menu's item configs.
     */
    public MenuConfig getConfig() {
        return config;
    }

    public void placeItem(int slot, MenuItem<?> item) {
        items.put(slot, item);
        setItem(slot, show(item.getDisplayItem(), item.config.containsPlaceholders), e -> {
            if (item.onClick(e)) {
                update();
            }
        });
    }

    public void removeItem(int slot) {
        items.remove(slot);
        setItem(slot, null, null);
    }

    @Nullable
    public MenuItem<?> getItem(int slot) {
        return items.get(slot);
    }

    /**
     * Shows the items anew, as they are now; none while the base menu is being made.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (items != null) {
            new HashMap<>(items).forEach(this::placeItem);
        }
    }

    /**
     * Rebuilds the items and shows them anew.
     */
    public void update() {
        new HashSet<>(items.values()).forEach(MenuItem::update);
        new HashMap<>(items).forEach(this::placeItem);
    }
}
