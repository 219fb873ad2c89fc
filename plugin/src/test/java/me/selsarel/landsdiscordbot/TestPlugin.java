package me.selsarel.landsdiscordbot;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;

import me.selsarel.landsdiscordbot.config.PluginConfig;

import standin.Main;
import standin.StandinServer;

/**
 * The plug-in started by the stand-in server from the files of a run folder, as the start command
 * does.
 */
public final class TestPlugin {
    public static final File RUN = new File("target/testrun");
    public static final File DATA = new File(RUN, "plugins/LandsDiscordBot");
    public static final List<String> log = new CopyOnWriteArrayList<>();
    // Held here: the logging framework keeps loggers weakly, and a new one would have no filter.
    private static final Logger LOGGER = Logger.getLogger("LandsDiscordBot");
    public static StandinServer server;
    public static LandsDiscordBot plugin;

    private TestPlugin() {
    }

    public static void files(boolean lands) throws IOException {
        DATA.mkdirs();
        File landsFile = new File(RUN, "lands.yml");
        if (lands) {
            Files.writeString(landsFile.toPath(), "nations: true\nlands:\n  Castle: {owner: Steve, members: [Alex]}\n  Farm: {owner: Alex}\n"
                    + "nation-list:\n  Empire: {owner: Steve, lands: [Castle]}\n");
        } else {
            landsFile.delete();
        }
        Files.writeString(new File(RUN, "links.yml").toPath(), "Steve: 11\nAlex: 10\n");
        Files.writeString(new File(RUN, "discord.json").toPath(), "{\"bot\": {\"id\": 5, \"name\": \"Bot\"}, \"guilds\": [{\"id\": 100, \"name\": \"Server\","
                + "\"members\": [{\"id\": 10, \"name\": \"alex\"}, {\"id\": 11, \"name\": \"steve\"}], \"categories\": [{\"id\": 200, \"name\": \"Land chats\"}],"
                + "\"textChannels\": [{\"id\": 300, \"name\": \"general\", \"category\": 200}]}]}");
    }

    /**
     * Starts the plug-in with the shipped configuration, each text of the pairs given replaced by the
     * next, and waits until it is enabled or disabled again.
     */
    public static void start(String... edits) throws Exception {
        String config = new String(TestPlugin.class.getClassLoader().getResourceAsStream("config.yml").readAllBytes());
        for (int i = 0; i < edits.length; i += 2) {
            config = config.replace(edits[i], edits[i + 1]);
        }
        Files.writeString(new File(DATA, "config.yml").toPath(), config);
        if (PluginConfig.getInstance() != null) {
            PluginConfig.getInstance().reload();
        }
        log.clear();
        LOGGER.setFilter(r -> log.add(r.getMessage()));
        server = new StandinServer();
        plugin = (LandsDiscordBot) Main.start(server, RUN);
        await(() -> log.contains("Successfully enabled.") || !plugin.isEnabled());
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    public static void stop() {
        server.getPluginManager().disablePlugin(plugin);
        server.stop();
    }
}
