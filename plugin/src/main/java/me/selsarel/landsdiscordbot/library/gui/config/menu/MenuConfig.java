package me.selsarel.landsdiscordbot.library.gui.config.menu;

import java.util.HashMap;
import java.util.Map;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.library.gui.config.item.SlotItemConfig;

/**
 * A menu's config: its size and its item configs by id.
 */
public class MenuConfig {
    private final int size;
    private final Map<String, SlotItemConfig> items = new HashMap<>();

    public MenuConfig(int size, SlotItemConfig... items) {
        this.size = size;
        for (SlotItemConfig item : items) {
            this.items.put(item.itemId, item);
        }
    }

    /**
     * The item config of the id: the menu's own, else the one every menu shares (of the GUI file),
     * or null.
     */
    public SlotItemConfig getItem(String id) {
        if (items.containsKey(id)) {
            return items.get(id);
        }
        return LandsPlugin.getInstance().getGuiConfig().getItem(id) instanceof SlotItemConfig shared ? shared : null;
    }

    public int getSize() {
        return size;
    }
}
