package me.selsarel.landsdiscordbot.framework.platform.scheduler.time;

/**
 * Turns the server scheduler's time, in ticks of 50 ms, into real time.
 */
public final class TimeConverter {

    private TimeConverter() {
    }

    public static long toSeconds(long ticks) {
        return ticks / 20;
    }
}
