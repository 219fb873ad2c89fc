package me.selsarel.landsdiscordbot.common.cache.task;

import me.selsarel.landsdiscordbot.library.tasks.FixedRateTask;

/**
 * A task run at a fixed rate, delay and period in milliseconds; {@link #update()} starts it.
 */
public abstract class PeriodicTask extends FixedRateTask {

    public PeriodicTask(long delay, long period) {
        super(delay, period);
    }

    public void update() {
        start();
    }

    protected void logError(Throwable e, String message) {
        handleError(e, message);
    }
}
