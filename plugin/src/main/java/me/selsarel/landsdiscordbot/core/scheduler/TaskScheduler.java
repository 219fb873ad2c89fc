package me.selsarel.landsdiscordbot.core.scheduler;

import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;

/**
 * The scheduler the plug-in core runs its tasks on.
 */
public interface TaskScheduler {

    /**
     * Runs the task repeatedly, off the main thread, on the core's scheduler.
     */
    static TaskHandle schedule(Runnable runnable, long delay, long period, TimeUnit unit) {
        return LandsPlugin.getScheduler().scheduleRepeatingAsync(runnable, delay, period, unit);
    }

    TaskHandle runAsync(Runnable runnable);

    TaskHandle scheduleSync(Runnable runnable, long delay, TimeUnit unit);

    TaskHandle scheduleAsync(Runnable runnable, long delay, TimeUnit unit);

    TaskHandle scheduleRepeatingAsync(Runnable runnable, long delay, long period, TimeUnit unit);

    /**
     * Runs the task repeatedly on the main thread.
     */
    TaskHandle runRepeating(Runnable runnable, long delay, long period, TimeUnit unit);

    /**
     * Runs the task on the main thread, at the next tick.
     */
    TaskHandle run(Runnable runnable);
}
