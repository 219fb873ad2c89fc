package me.selsarel.landsdiscordbot.core.lib.time.util;

public final class Delays {

    private Delays() {
    }

    /**
     * A delay to schedule with: a negative one becomes 0.
     */
    public static long normalize(long delay) {
        return Math.max(0, delay);
    }
}
