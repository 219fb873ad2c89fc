package me.selsarel.landsdiscordbot.core.util;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Time helpers.
 */
public final class Ratio {
    private static final Map<String, TimeUnit> UNITS = Map.of("s", TimeUnit.SECONDS, "m", TimeUnit.MINUTES, "h", TimeUnit.HOURS, "d", TimeUnit.DAYS);

    private Ratio() {
    }

    /**
     * Milliseconds since the given time (milliseconds since the epoch).
     */
    public static long elapsedSince(long time) {
        return System.currentTimeMillis() - time;
    }

    /**
     * Whole units ("s", "m", "h" or "d") since the given time.
     */
    public static long since(long time, String unit) {
        return UNITS.get(unit).convert(elapsedSince(time), TimeUnit.MILLISECONDS);
    }

    public static long secondsSince(long time) {
        return since(time, "s");
    }

    /**
     * An amount of units ("s", "m", "h" or "d") in milliseconds.
     */
    public static long toMillis(long amount, String unit) {
        return UNITS.get(unit).toMillis(amount);
    }
}
