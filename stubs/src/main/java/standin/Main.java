// Stand-in for the Minecraft server: starts the in-memory server with the plug-in found on the class
// path (its plugin.yml) and reads console lines from standard input. Reads from run/:
//   lands.yml      the land plug-in's lands and nations (see StandinLands); without it, no land plug-in
//   discord.json   the Discord guild the bot logs in to (see JDABuilder)
//   links.yml      player name: Discord user id; with it, the account-linking plug-in is present
// Console lines:
//   join <player> | quit <player>
//   discord <user id> <channel id> /<command> <subcommand> <option>:<value> ...
//   delete-land <land> [player]
//   stop
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Map;

import github.scarsz.discordsrv.DiscordSRV;
import me.selsarel.discordcore.DiscordCore;
import me.selsarel.landsdiscordbot.jda.api.JDABuilder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import standin.lands.StandinLands;

public final class Main {

    private Main() {
    }

    /**
     * Loads the land plug-in, the linking plug-in and the plug-in on the class path from the files in
     * the folder, enables them and starts ticking.
     */
    public static JavaPlugin start(StandinServer server, File run) throws Exception {
        if (new File(run, "lands.yml").exists()) {
            StandinLands lands = new StandinLands();
            lands.load(new File(run, "lands.yml"));
            server.getPluginManager().addPlugin(lands);
        }
        if (new File(run, "links.yml").exists()) {
            DiscordSRV linking = new DiscordSRV();
            server.getPluginManager().addPlugin(linking);
            try (FileReader reader = new FileReader(new File(run, "links.yml"))) {
                Map<String, Object> links = new Yaml().load(reader);
                links.forEach((player, id) -> linking.getAccountLinkManager().link(String.valueOf(id), Bukkit.getOfflinePlayer(player).getUniqueId()));
            }
        }
        JDABuilder.setGuildFile(new File(run, "discord.json").toPath());

        PluginDescriptionFile description = new PluginDescriptionFile(Main.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(run, "plugins/" + description.getName()));
        server.getPluginManager().addPlugin(plugin);
        plugin.onLoad();
        server.getPluginManager().enablePlugin(plugin);
        server.startTicking();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        StandinServer server = new StandinServer();
        JavaPlugin plugin = start(server, new File("run"));
        StandinLands lands = (StandinLands) server.getPluginManager().getPlugin("Lands");

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1]);
                    case "quit" -> {
                        Player player = server.getPlayerExact(words[1]);
                        if (player != null) {
                            server.quit(player);
                        }
                    }
                    case "discord" -> DiscordCore.getInstance().getJda().runSlashCommand(Long.parseLong(words[1]), Long.parseLong(words[2]), line.trim().split("\\s+", 4)[3].substring(1));
                    case "delete-land" -> {
                        if (lands == null || !lands.deleteLand(words[1], words.length > 2 ? Bukkit.getOfflinePlayer(words[2]).getUniqueId() : null)) {
                            System.out.println("No such land: " + words[1]);
                        }
                    }
                    case "stop" -> {
                        server.getPluginManager().disablePlugin(plugin);
                        server.stop();
                        return;
                    }
                    case "" -> {
                    }
                    default -> System.out.println("Unknown line: " + line);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        server.getPluginManager().disablePlugin(plugin);
        server.stop();
    }
}
