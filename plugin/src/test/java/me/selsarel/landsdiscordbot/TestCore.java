package me.selsarel.landsdiscordbot;

import java.io.File;
import java.nio.file.Files;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.tasks.bukkit.BukkitTaskScheduler;
import me.selsarel.landsdiscordbot.database.LocalDatabase;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandinServer;

/**
 * A stand-in server with a plug-in and the core initialised for it, for tests of the library parts.
 */
public final class TestCore {
    public static StandinServer server;
    public static JavaPlugin plugin;

    private TestCore() {
    }

    public static StandinServer start() {
        try {
            server = new StandinServer();
            plugin = new JavaPlugin() {
            };
            File folder = Files.createTempDirectory("plugin").toFile();
            plugin.init(new PluginDescriptionFile("LandsDiscordBot", "test", "test"), folder);
            plugin.setEnabled(true);
            server.getPluginManager().addPlugin(plugin);
            LandsPlugin.register(plugin);
            LandsPlugin.initialize(plugin, "landsdiscordbot", new BukkitTaskScheduler(), null, null, null, null, 0);
            LandsPlugin.getServiceManager().initialize(false, name -> null);
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The plug-in's local database, in the folder of {@link #plugin}, for a LandsDiscordBot made and
     * loaded but not enabled.
     */
    public static LocalDatabase database() {
        LandsDiscordBot bot = new LandsDiscordBot();
        PluginDescriptionFile description = new PluginDescriptionFile("LandsDiscordBot", "test", LandsDiscordBot.class.getName());
        // The configuration is made once, in the start-up tests' folder; the data goes to this core's.
        bot.init(description, TestPlugin.DATA);
        bot.onLoad();
        bot.init(description, plugin.getDataFolder());
        return new LocalDatabase();
    }
}
