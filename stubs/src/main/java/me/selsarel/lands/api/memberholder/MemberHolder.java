// Stand-in for the land-claiming plug-in's API: a land or a nation, with its owner and trusted players.
package me.selsarel.lands.api.memberholder;

import java.util.Collection;
import java.util.UUID;

public interface MemberHolder {
    String getName();

    /**
     * The name with its colour codes.
     */
    String getWarName();

    HolderType getType();

    UUID getOwnerUID();

    Collection<UUID> getTrustedPlayers();
}
