package me.selsarel.landsdiscordbot.lib.gui.element.item.util;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.lib.gui.base.impl.AbstractMenu;

import org.jetbrains.annotations.Nullable;

public final class MessageHelper {

    private MessageHelper() {
    }

    /**
     * Shows the item configured under the key in the slot for three seconds, then the menu is
     * drawn again if it is still open.
     */
    public static void sendMessage(AbstractMenu menu, String key, int slot, @Nullable String[] placeholders, @Nullable Callable<String[]> values, @Nullable String placeholderList, @Nullable Callable<List<String>> valueList) {
        menu.addItem(key, slot, null, placeholders, values, placeholderList, valueList, null);
        LandsPlugin.getScheduler().scheduleSync(menu::refresh, 3, TimeUnit.SECONDS);
    }
}
