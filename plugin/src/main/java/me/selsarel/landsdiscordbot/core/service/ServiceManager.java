package me.selsarel.landsdiscordbot.core.service;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.hooks.scheduler.task.TaskHandle;

import org.bukkit.Bukkit;

/**
 * Starts the core's services and stops them again: on shutdown every task the core scheduled is
 * cancelled and the services that asked to be told are stopped. Shutting down twice does nothing
 * the second time.
 */
public class ServiceManager {
    private final List<TaskHandle> services = new ArrayList<>();
    private boolean running;

    /**
     * @param reload    whether the services are started again after a reload
     * @param providers gives a service's replacement by name, or null to keep the core's own
     */
    public void initialize(boolean reload, Function<String, ?> providers) {
        this.running = true;
        // makes and connects the core's Redis service
        LandsPlugin.getInstance().getRedisService();
        // starts the name cache's refresh and cleanup
        LandsPlugin.getInstance().getNameCache().update();
    }

    /**
     * The service is stopped through the handle on shutdown.
     */
    public synchronized TaskHandle track(TaskHandle service) {
        services.add(service);
        return service;
    }

    public synchronized void shutdown() {
        if (!running) {
            return;
        }
        running = false;
        Bukkit.getScheduler().cancelTasks(LandsPlugin.getInstance().getPlugin());
        services.forEach(TaskHandle::cancel);
        services.clear();
    }
}
