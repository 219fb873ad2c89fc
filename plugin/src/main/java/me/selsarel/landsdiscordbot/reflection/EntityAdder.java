package me.selsarel.landsdiscordbot.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.World;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.jetbrains.annotations.NotNull;

public abstract class EntityAdder extends VersionBase {

	public EntityAdder(Identity ident) {
		super(ident, ident.getVersion());
	}

	/**
	 * Looks up CraftWorld.addEntity by name and calls it reflectively. A missing class or method,
	 * or an exception thrown by the call, is logged and the entity is not added.
	 */
	@Override
	public void addEntityToWorld(final World world, @NotNull final Object entity, final CreatureSpawnEvent.SpawnReason spawnReason) {
		try {
			Class<?> craftWorldClass = Reflection.getCraftClass("CraftWorld");
			// A world that is not a CraftWorld throws ClassCastException here, which the catch
			// below does not handle.
			Object craftWorldObject = craftWorldClass.cast(world);
			Class<?> entityClass = Class.forName("net.minecraft.world.entity.Entity");
			final Method addEntityMethod = craftWorldClass.getMethod("addEntity", entityClass, CreatureSpawnEvent.SpawnReason.class);
			addEntityMethod.setAccessible(true);
			addEntityMethod.invoke(craftWorldObject, entity, spawnReason);
		} catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException ex) {
			LandsPlugin.logError("Failed to add entity to world", ex);
		}
	}
}
