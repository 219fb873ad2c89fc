// Stand-in for the Bukkit API: visual effects shown to players.
package org.bukkit;

public enum Effect {
    ENDER_SIGNAL,
    SMOKE,
    MOBSPAWNER_FLAMES
}
