package me.selsarel.landsdiscordbot.core.time;

import java.util.Locale;

import me.selsarel.landsdiscordbot.core.util.Ratio;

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

    /**
     * Whole units ("S", "M", "H" or "D", either case) passed since the given time.
     */
    public static long diff(long timestamp, String unit) {
        return Ratio.since(timestamp, unit.toLowerCase(Locale.ROOT));
    }
}
