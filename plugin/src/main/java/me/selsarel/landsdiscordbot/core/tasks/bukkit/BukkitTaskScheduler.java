/*
 * Each method hands the runnable to the matching Bukkit scheduler call under the core's plugin,
 * turns delay and period into ticks with ticks, and wraps the returned BukkitTask with handle so
 * callers cancel it through TaskHandle.
 */
package me.selsarel.landsdiscordbot.core.tasks.bukkit;

import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;
import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs the core's tasks on the server's scheduler. Times are turned into ticks of 50 ms.
 */
public class BukkitTaskScheduler implements TaskScheduler {

    /**
     * Integer division rounds down, so 120 ms becomes 2 ticks and anything under 50 ms becomes 0.
     */
    private static long ticks(long time, TimeUnit unit) {
        return unit.toMillis(time) / 50;
    }

    /**
     * The method reference keeps the Bukkit task, so cancelling the handle cancels that task.
     */
    private static TaskHandle handle(BukkitTask task) {
        return task::cancel;
    }

    @Override
    public TaskHandle runAsync(Runnable runnable) {
        return handle(Bukkit.getScheduler().runTaskAsynchronously(LandsPlugin.getInstance().getPlugin(), runnable));
    }

    @Override
    public TaskHandle scheduleSync(Runnable runnable, long delay, TimeUnit unit) {
        return handle(Bukkit.getScheduler().runTaskLater(LandsPlugin.getInstance().getPlugin(), runnable, ticks(delay, unit)));
    }

    @Override
    public TaskHandle scheduleAsync(Runnable runnable, long delay, TimeUnit unit) {
        return handle(Bukkit.getScheduler().runTaskLaterAsynchronously(LandsPlugin.getInstance().getPlugin(), runnable, ticks(delay, unit)));
    }

    @Override
    public TaskHandle scheduleRepeatingAsync(Runnable runnable, long delay, long period, TimeUnit unit) {
        // The period goes through the same rounding as the delay, so a period under 50 ms becomes
        // 0 ticks.
        return handle(Bukkit.getScheduler().runTaskTimerAsynchronously(LandsPlugin.getInstance().getPlugin(), runnable, ticks(delay, unit), ticks(period, unit)));
    }

    @Override
    public TaskHandle runRepeating(Runnable runnable, long delay, long period, TimeUnit unit) {
        return handle(Bukkit.getScheduler().runTaskTimer(LandsPlugin.getInstance().getPlugin(), runnable, ticks(delay, unit), ticks(period, unit)));
    }

    @Override
    public TaskHandle run(Runnable runnable) {
        return handle(Bukkit.getScheduler().runTask(LandsPlugin.getInstance().getPlugin(), runnable));
    }
}
