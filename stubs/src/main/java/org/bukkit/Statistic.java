// Stand-in for the Bukkit API: the statistics the server counts for a player.
package org.bukkit;

public enum Statistic {
    PLAY_ONE_MINUTE
}
