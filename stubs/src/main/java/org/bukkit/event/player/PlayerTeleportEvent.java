// Stand-in for the Bukkit API: why a player is teleported.
package org.bukkit.event.player;

public final class PlayerTeleportEvent {
    private PlayerTeleportEvent() {
    }

    public enum TeleportCause {
        COMMAND,
        PLUGIN,
        UNKNOWN
    }
}
