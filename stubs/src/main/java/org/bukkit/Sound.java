// Stand-in for the Bukkit API: sounds played to players.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_ENDERMAN_TELEPORT,
    UI_BUTTON_CLICK
}
