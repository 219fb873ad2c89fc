package me.selsarel.landsdiscordbot.lib.gui.element.item.util;

import me.selsarel.landsdiscordbot.lib.gui.base.Menu;

public final class InfoHelper {

    private InfoHelper() {
    }

    /**
     * Shows the item configured under the key; clicking it does nothing.
     */
    public static void show(Menu<?, ?, ?, ?> menu, String key) {
        menu.getView().addItem(key, null, null, null, null, null, null, null);
    }
}
