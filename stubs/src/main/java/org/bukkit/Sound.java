// Stand-in for the Bukkit API: the sounds the server can play to a player.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK,
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_EXPERIENCE_ORB_PICKUP,
    ENTITY_ENDERMAN_TELEPORT
}
