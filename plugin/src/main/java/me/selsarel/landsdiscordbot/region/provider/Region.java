package me.selsarel.landsdiscordbot.region.provider;

import java.util.Collection;
import java.util.UUID;

/**
 * A claimed region as a provider reports it.
 */
public interface Region {
    boolean isTrusted(UUID uuid);

    UUID getOwner();

    boolean canPickupItems(UUID uuid);

    Collection<UUID> getTrustedPlayers();
}
