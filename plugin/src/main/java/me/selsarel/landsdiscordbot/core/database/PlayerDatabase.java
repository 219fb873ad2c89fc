package me.selsarel.landsdiscordbot.core.database;

import me.selsarel.landsdiscordbot.core.gui.inventory.OpenMenu;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

/**
 * The core's online players, as the menus reach them.
 */
public interface PlayerDatabase {

    default User getUser(Player player) {
        return () -> player.getOpenInventory().getTopInventory().getHolder() instanceof OpenMenu menu ? menu : null;
    }

    interface User {
        /**
         * The core menu the player has open, or null.
         */
        @Nullable OpenMenu getOpenMenu();
    }
}
