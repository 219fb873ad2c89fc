package me.selsarel.landsdiscordbot.gui.teleport;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

final class Settings {

    private Settings() {
    }

    /**
     * Whether changes are saved as they happen ("general.auto-save"), not when a menu closes.
     */
    static boolean isAutoSave() {
        return LandsPlugin.getInstance().getConfig().getBoolean("general.auto-save");
    }
}
