package me.selsarel.landsdiscordbot.core.tasks;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.library.tasks.Task;

/**
 * The core's repeating tasks: the executor fixed-rate tasks run on, and the tasks registered while
 * scheduled. When the core's services shut down, the registered tasks are stopped and the executor
 * ends.
 */
public class TaskManager {
    private final ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);
    private final Set<Task> tasks = ConcurrentHashMap.newKeySet();

    public TaskManager() {
        LandsPlugin.getServiceManager().track(this::shutdown);
    }

    public ScheduledExecutorService getExecutorService() {
        return executorService;
    }

    public void register(Task task) {
        tasks.add(task);
    }

    public void unregister(Task task) {
        tasks.remove(task);
    }

    private void shutdown() {
        new ArrayList<>(tasks).forEach(Task::stop);
        executorService.shutdownNow();
    }
}
