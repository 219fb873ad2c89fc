package me.selsarel.landsdiscordbot.core.util;

/**
 * Time helpers.
 */
public final class Ratio {

    private Ratio() {
    }

    /**
     * Milliseconds since the given time (milliseconds since the epoch).
     */
    public static long elapsedSince(long time) {
        return System.currentTimeMillis() - time;
    }
}
