package me.selsarel.landsdiscordbot.core.common;

import java.util.UUID;

/**
 * Values shared by the core and the plug-in.
 */
public final class Constants {
    /**
     * Stands for no player, for example the owner of a region that has none.
     */
    public static final UUID EMPTY_UUID = new UUID(0, 0);

    private Constants() {
    }
}
