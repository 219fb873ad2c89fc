package me.selsarel.landsdiscordbot.framework.api.region.role.registry;

/**
 * A region whose players are trusted with roles.
 */
public interface RoleRegistry {
}
