package me.selsarel.landsdiscordbot.common.player;

import java.util.UUID;

/**
 * A player's cached data.
 */
public interface PlayerData {

    UUID getUuid();
}
