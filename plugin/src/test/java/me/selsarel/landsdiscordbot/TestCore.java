package me.selsarel.landsdiscordbot;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.nio.file.Files;

import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.common.config.ConfigType;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.locale.LocaleManager;
import me.selsarel.landsdiscordbot.core.tasks.bukkit.BukkitTaskScheduler;
import me.selsarel.landsdiscordbot.database.LocalDatabase;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import standin.StandinServer;

/**
 * A stand-in server with a plug-in and the core started for it as the plug-in starts it, with the
 * shipped config.yml as its configuration, for tests of the library parts. The core of the test
 * before is shut down.
 */
public final class TestCore {
    public static StandinServer server;
    public static JavaPlugin plugin;
    public static ConfigBase config;

    private TestCore() {
    }

    public static StandinServer start() {
        try {
            if (LandsPlugin.getServiceManager() != null) {
                LandsPlugin.getServiceManager().shutdown();
            }
            server = new StandinServer();
            plugin = new JavaPlugin() {
            };
            File folder = Files.createTempDirectory("plugin").toFile();
            plugin.init(new PluginDescriptionFile("LandsDiscordBot", "test", "test"), folder);
            plugin.setEnabled(true);
            server.getPluginManager().addPlugin(plugin);
            config = new ConfigBase(plugin, folder.getAbsolutePath(), "config", "[Config]") {
                @Override
                public ConfigType getConfigType() {
                    return ConfigType.NORMAL;
                }

                @Override
                public void addPlaceholders(ImmutableMap.Builder<String, Object> builder) {
                }

                @Override
                protected void loadSettings(boolean isInitial) {
                }
            };
            config.reload();
            LandsPlugin.register(plugin);
            LandsPlugin.initialize(plugin, "landsdiscordbot", new BukkitTaskScheduler(), config, null, null, null, 0);
            LocaleManager.load(plugin, "en-US", new String[0]);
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
