package me.selsarel.landsdiscordbot.core.time;

/**
 * Time arithmetic on epoch milliseconds.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * Whole seconds passed since the given time in epoch milliseconds.
     */
    public static long secondsSince(long timestamp) {
        return (System.currentTimeMillis() - timestamp) / 1000;
    }
}
