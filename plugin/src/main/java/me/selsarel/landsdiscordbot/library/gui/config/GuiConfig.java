package me.selsarel.landsdiscordbot.library.gui.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.library.gui.config.item.MenuItemConfig;

/**
 * The item configs every menu shares, by id (the GUI manager adds the items of the GUI file it
 * loads), and the texts menus show.
 */
public class GuiConfig {
    private final Map<String, MenuItemConfig> items = new ConcurrentHashMap<>();

    public void add(MenuItemConfig config) {
        items.put(config.itemId, config);
    }

    /**
     * The item config of the id, or null.
     */
    public MenuItemConfig getItem(String id) {
        return items.get(id);
    }

    /**
     * The text of the id in the core's language, such as "value.none".
     */
    public String getText(String id) {
        return LandsPlugin.getInstance().getLang().getText(id);
    }
}
