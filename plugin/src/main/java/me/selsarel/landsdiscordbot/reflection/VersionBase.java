/*
 * Base for code that differs per server version: each subclass keeps the server identity and a
 * version string and adds entities to worlds.
 */
package me.selsarel.landsdiscordbot.reflection;

import org.bukkit.World;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.jetbrains.annotations.NotNull;

/**
 * Code that depends on the running server's version.
 */
public abstract class VersionBase {
    protected final Identity identity;
    /**
     * Held apart from identity; nothing here checks that the two agree.
     */
    protected final String version;

    protected VersionBase(Identity identity, String version) {
        this.identity = identity;
        this.version = version;
    }

    public abstract void addEntityToWorld(World world, @NotNull Object entity, CreatureSpawnEvent.SpawnReason spawnReason);
}
