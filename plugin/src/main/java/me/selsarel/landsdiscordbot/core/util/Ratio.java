package me.selsarel.landsdiscordbot.core.util;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Time passed since a moment given in epoch milliseconds.
 */
public final class Ratio {
    private static final Map<String, TimeUnit> UNITS = Map.of("s", TimeUnit.SECONDS, "m", TimeUnit.MINUTES, "h", TimeUnit.HOURS, "d", TimeUnit.DAYS);

    private Ratio() {
    }

    /**
     * Whole units ("s", "m", "h" or "d") passed since the moment.
     */
    public static long since(long time, String unit) {
        return UNITS.get(unit).convert(System.currentTimeMillis() - time, TimeUnit.MILLISECONDS);
    }

    public static long secondsSince(long time) {
        return since(time, "s");
    }
}
