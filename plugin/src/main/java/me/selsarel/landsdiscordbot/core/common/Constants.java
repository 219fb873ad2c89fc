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

    /**
     * The account of the server itself.
     */
    public static final UUID SERVER_UUID = new UUID(0, 1);

    private Constants() {
    }
}
