/*
 * Base for repeating tasks that run through the plugin scheduler and are tracked by its task
 * manager. schedule converts the delay and interval to seconds, starts the repeating run and
 * registers the instance. stop calls onStop, cancels the handle and unregisters the task.
 * Instances are ordered by their delay.
 */
package me.selsarel.landsdiscordbot.library.tasks;

import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;
import me.selsarel.landsdiscordbot.framework.platform.scheduler.time.TimeConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A repeating task.
 */
public abstract class Procedure implements Comparable, Runnable, Task {
    private final long delay;
    private final long interval;
    /**
     * Set by schedule and null until then.
     */
    private TaskHandle handle;

    public Procedure(long delay, long interval) {
        this.delay = delay;
        this.interval = interval;
    }

    public int compareSchedule(@NotNull Procedure o) {
        // The unsigned comparison sorts negative delays after every non-negative one; for example,
        // -1 counts as larger than 1000.
        return Long.compareUnsigned(this.delay, o.delay);
    }

    /**
     * Schedule the procedure and register it.
     */
    public void schedule() {
        // TimeConverter.toSeconds converts the stored delay and interval before they are passed to
        // runRepeating with TimeUnit.SECONDS.
        this.handle = LandsPlugin.getInstance().getScheduler().runRepeating(this, TimeConverter.toSeconds(this.getDelay()), TimeConverter.toSeconds(this.getInterval()), TimeUnit.SECONDS);
        LandsPlugin.getInstance().getTaskManager().register(this);
    }

    /**
     * Handle error thrown by task. Can be overwritten.
     *
     * @param e Throwable
     * @param message Message
     */
    @Override
    public void handleError(Throwable e, @Nullable String message) {
        // A null message falls back to the throwable's own message. The stack trace is printed
        // separately because logError receives no throwable.
        if (message == null) {
            message = e.getMessage();
        }

        LandsPlugin.getInstance().logError("[Tasks] Error: " + message, null);
        e.printStackTrace();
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
     * Stop this task, cancel it and unregister it.
     */
    @Override
    public void stop() {
        try {
            this.onStop();
        } catch (Throwable e) {
            LandsPlugin.getInstance().logError("Failed to call shutdown task for procedure.", e);
        }

        // Errors from cancel are swallowed, including the case where schedule was never called and
        // handle is null, so the task is still unregistered.
        try {
            this.handle.cancel();
        } catch (Throwable ignored) {
        }

        LandsPlugin.getInstance().getTaskManager().unregister(this);
    }

    /**
     * Just for overwriting, will not run async.
     */
    @Override
    public void onStop() {
    }

    @Override
    public int compareTo(@NotNull Object o) {
        // The cast throws ClassCastException when the argument is not a Procedure.
        return compareSchedule((Procedure) o);
    }
}
