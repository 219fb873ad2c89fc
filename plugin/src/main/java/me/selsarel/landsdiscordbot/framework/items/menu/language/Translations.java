package me.selsarel.landsdiscordbot.framework.items.menu.language;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.language.api.text.TextProvider;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.jetbrains.annotations.Nullable;

public final class Translations {

    private Translations() {
    }

    /**
     * The texts the player's menus are shown in: the core's language, the same for every player.
     */
    public static TextProvider forPlayer(@Nullable PlayerData playerData) {
        return LandsPlugin.getInstance().getLang();
    }
}
