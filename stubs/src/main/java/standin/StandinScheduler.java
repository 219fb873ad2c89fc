// Stand-in for the Minecraft server: the scheduler. Sync tasks run when the main thread ticks
// (every 50 ms once the server is started); async ones run on an executor.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandinScheduler implements BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4, r -> {
        Thread thread = new Thread(r, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    /**
     * Runs one tick on the calling thread: every sync task that is due.
     */
    public synchronized void tick() {
        currentTick++;
        // Runs due tasks in hash map order, not by due tick and then task id as Bukkit does.
        for (Task task : tasks.values()) {
            if (task.sync && !task.cancelled && task.nextRun <= currentTick) {
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (task.period > 0) {
                    task.nextRun = currentTick + task.period;
                } else {
                    task.cancel();
                }
            }
        }
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) {
            tick();
        }
    }

    public void shutdown() {
        tasks.values().forEach(Task::cancel);
        async.shutdownNow();
    }

    private BukkitTask sync(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, true, period);
        task.nextRun = currentTick + Math.max(delay, 1);
        tasks.put(task.id, task);
        return task;
    }

    private BukkitTask async(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, false, period);
        tasks.put(task.id, task);
        Runnable guarded = () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (period <= 0) {
                tasks.remove(task.id);
            }
        };
        // Async delays and periods are wall-clock time at 50 ms a tick, so these tasks run whether
        // or not tick is called; Bukkit starts async tasks from its tick loop.
        task.future = period > 0
                ? async.scheduleAtFixedRate(guarded, delay * 50, period * 50, TimeUnit.MILLISECONDS)
                : async.schedule(guarded, delay * 50, TimeUnit.MILLISECONDS);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return sync(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return sync(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return sync(plugin, task, delay, Math.max(period, 1));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return async(plugin, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return async(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return async(plugin, task, delay, Math.max(period, 1));
    }

    @Override
    public void cancelTask(int taskId) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        tasks.values().stream().filter(task -> task.plugin == plugin).forEach(Task::cancel);
    }

    @Override
    public boolean isCurrentlyRunning(int taskId) {
        // True for any task still scheduled, where Bukkit answers true only while the task's code
        // is executing.
        return tasks.containsKey(taskId);
    }

    private class Task implements BukkitTask {
        private final int id = ids.incrementAndGet();
        private final Plugin plugin;
        private final Runnable runnable;
        private final boolean sync;
        private final long period;
        private volatile boolean cancelled;
        private long nextRun;
        private ScheduledFuture<?> future;

        Task(Plugin plugin, Runnable runnable, boolean sync, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isSync() {
            return sync;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(id);
            if (future != null) {
                future.cancel(false);
            }
        }
    }
}
