package me.selsarel.landsdiscordbot.core.common;

import java.util.UUID;

public final class Constants {
    /**
     * The account of the server itself.
     */
    public static final UUID SERVER_UUID = new UUID(0L, 1L);

    private Constants() {
    }
}
