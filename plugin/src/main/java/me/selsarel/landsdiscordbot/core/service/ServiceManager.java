package me.selsarel.landsdiscordbot.core.service;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;

/**
 * Starts the core's services and stops them again: on shutdown every task the core scheduled is
 * cancelled. Shutting down twice does nothing the second time.
 */
public class ServiceManager {
    private final List<TaskHandle> tasks = new ArrayList<>();
    private boolean running;

    /**
     * @param reload    whether the services are started again after a reload
     * @param providers gives a service's replacement by name, or null to keep the core's own
     */
    public void initialize(boolean reload, Function<String, ?> providers) {
        this.running = true;
        // makes and connects the core's Redis service
        LandsPlugin.getInstance().getRedisService();
    }

    public synchronized TaskHandle track(TaskHandle handle) {
        tasks.add(handle);
        return handle;
    }

    public synchronized void shutdown() {
        if (!running) {
            return;
        }
        running = false;
        tasks.forEach(TaskHandle::cancel);
        tasks.clear();
    }
}
