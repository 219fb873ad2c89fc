// Stand-in for the Bukkit API: a creature's spawn, and the reasons one spawns.
package org.bukkit.event.entity;

public class CreatureSpawnEvent {
    public enum SpawnReason {
        CUSTOM
    }
}
