package me.selsarel.landsdiscordbot.common.player;

import java.util.UUID;

/**
 * Player data with the player's name and skin as last resolved.
 */
public abstract class AbstractPlayerData implements PlayerData {
    protected final UUID uuid;
    protected String name;
    protected String skin;
    protected boolean resolved;

    protected AbstractPlayerData(UUID uuid, String name, String skin, boolean resolved) {
        this.uuid = uuid;
        this.name = name;
        this.skin = skin;
        this.resolved = resolved;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }
}
