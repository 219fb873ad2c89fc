package me.selsarel.landsdiscordbot.fqyah.ykppV.eLRfi.RmGKb;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import me.selsarel.landsdiscordbot.core.gui.inventory.Menu;
import me.selsarel.landsdiscordbot.fqyah.ykppV.RmGKb.pxCl.eLRfi.MenuItem;
import me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.fqyah.RmGKb.RmGKb;

import org.jetbrains.annotations.Nullable;

/**
 * An inventory menu of menu items laid out by its config. A click runs the clicked item; when the
 * item asks for it, every item is rebuilt.
 */
public class pxCl extends Menu {
    public final RmGKb fqyah_3;
    private final Map<Integer, MenuItem<?>> items = new HashMap<>();

    public pxCl(RmGKb config, String title) {
        super(config.roKh(), title, menu -> {
        });
        this.fqyah_3 = config;
    }

    /**
     * The menu's item configs.
     */
    public RmGKb spMuT() {
        return fqyah_3;
    }

    public void pxCl(int slot, MenuItem<?> item) {
        items.put(slot, item);
        setItem(slot, show(item.getDisplayItem(), item.config.containsPlaceholders), e -> {
            if (item.onClick(e)) {
                update();
            }
        });
    }

    public void eLRfi(int slot) {
        items.remove(slot);
        setItem(slot, null, null);
    }

    @Nullable
    public MenuItem<?> RmGKb(int slot) {
        return items.get(slot);
    }

    /**
     * Shows the items anew, as they are now; none while the base menu is being made.
     */
    @Override
    public void refresh() {
        super.refresh();
        if (items != null) {
            new HashMap<>(items).forEach(this::pxCl);
        }
    }

    /**
     * Rebuilds the items and shows them anew.
     */
    public void update() {
        new HashSet<>(items.values()).forEach(MenuItem::update);
        new HashMap<>(items).forEach(this::pxCl);
    }
}
