package me.selsarel.landsdiscordbot.core;

import java.util.logging.Level;

import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in core: the one object that the library parts reach the plug-in, its scheduler and its
 * services through. Created by {@link #initialize} from the plug-in's onEnable.
 */
public class LandsPlugin {

    private static JavaPlugin registered;
    private static LandsPlugin instance;

    private final JavaPlugin plugin;
    private final String name;
    private final TaskScheduler scheduler;

    private LandsPlugin(JavaPlugin plugin, String name, TaskScheduler scheduler) {
        this.plugin = plugin;
        this.name = name;
        this.scheduler = scheduler;
    }

    public static LandsPlugin getInstance() {
        return instance;
    }

    public static void register(JavaPlugin plugin) {
        registered = plugin;
    }

    public static TaskScheduler getScheduler() {
        return instance.scheduler;
    }

    public static void logError(String message, Throwable throwable) {
        instance.plugin.getLogger().log(Level.SEVERE, message, throwable);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public String getName() {
        return name;
    }

    // issue 2
    public static LandsPlugin initialize(JavaPlugin plugin, String name, TaskScheduler scheduler) {
        instance = new LandsPlugin(plugin, name, scheduler);
        return instance;
    }
}
