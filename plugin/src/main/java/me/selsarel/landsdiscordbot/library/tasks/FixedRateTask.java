package me.selsarel.landsdiscordbot.library.tasks;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.jetbrains.annotations.Nullable;

/**
 * A repeating task at a fixed rate.
 */
public abstract class FixedRateTask implements Runnable, Task {
    private final long delay;
    private final long interval;
    public ScheduledFuture<?> future;

    public FixedRateTask(long delay, long interval) {
        this.delay = delay;
        this.interval = interval;
    }

    /**
     * Start the task.
     */
    public void start() {
        // A task runs on one future at a time; stop clears the future, after which start can be
        // called again.
        if (this.future != null) {
            throw new IllegalStateException("Task already started");
        }

        // Scheduled on the task manager's executor, with delay and interval read as milliseconds
        // rather than the seconds used by Procedure.
        this.future = LandsPlugin.getInstance().getTaskManager().getExecutorService().scheduleAtFixedRate(this, this.getDelay(), this.getInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public long getDelay() {
        return this.delay;
    }

    @Override
    public long getInterval() {
        return this.interval;
    }

    /**
     * Handle error thrown by task. Can be overwritten.
     *
     * @param e Throwable
     * @param message Message
     */
    @Override
    public void handleError(Throwable e, @Nullable String message) {
        if (message == null) {
            message = e.getMessage();
        }

        LandsPlugin.logError("[Tasks] Error: " + message, null);
        e.printStackTrace();
    }

    /**
     * Stop this task and cancel it.
     */
    @Override
    public void stop() {
        try {
            // A failing onStop is only logged, so the future is still cancelled.
            this.onStop();
        } catch (Throwable e) {
            LandsPlugin.logError("Failed to call shutdown task for procedure.", e);
        }

        if (this.future != null) {
            // cancel(false) lets a run already in progress finish. Setting the field to null makes
            // a second stop a no-op.
            this.future.cancel(false);
            this.future = null;
        }
    }

    /**
     * Just for overwriting, will not run async.
     */
    @Override
    public void onStop() {
    }
}
