// Stand-in for the Minecraft server: players, worlds, plug-ins and the scheduler, in memory.
package standin;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;

public class StandinServer implements Server {
    private final Logger logger = Logger.getLogger("Server");
    private final Map<UUID, StandinPlayer> online = new ConcurrentHashMap<>();
    private final Map<UUID, StandinOfflinePlayer> offline = new ConcurrentHashMap<>();
    private final Map<String, StandinWorld> worlds = new ConcurrentHashMap<>();
    private final StandinPluginManager pluginManager = new StandinPluginManager();
    private final StandinScheduler scheduler = new StandinScheduler();
    private final StandinConsole console = new StandinConsole();
    private Thread mainThread;

    public StandinServer() {
        Bukkit.setServer(this);
        addWorld("world");
    }

    /**
     * Ticks the scheduler on a main thread every 50 ms.
     */
    public void startTicking() {
        mainThread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                scheduler.tick();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Server thread");
        mainThread.setDaemon(true);
        mainThread.start();
    }

    public void stop() {
        if (mainThread != null) {
            mainThread.interrupt();
        }
        scheduler.shutdown();
    }

    public StandinWorld addWorld(String name) {
        return worlds.computeIfAbsent(name, StandinWorld::new);
    }

    public StandinPlayer join(String name) {
        return join(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
    }

    public StandinPlayer join(UUID id, String name) {
        StandinPlayer player = new StandinPlayer(id, name, new Location(worlds.get("world"), 0, 64, 0));
        StandinOfflinePlayer known = offline.get(id);
        long now = System.currentTimeMillis();
        player.firstPlayed = known == null ? now : known.firstPlayed;
        player.lastPlayed = now;
        online.put(id, player);
        offline.put(id, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
        StandinOfflinePlayer left = new StandinOfflinePlayer(player.getUniqueId(), player.getName());
        left.firstPlayed = player.getFirstPlayed();
        left.lastPlayed = System.currentTimeMillis();
        offline.put(player.getUniqueId(), left);
    }

    @Override
    public String getBukkitVersion() {
        // A fixed version string.
        return "1.18.2-R0.1-SNAPSHOT";
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Player getPlayer(UUID id) {
        return online.get(id);
    }

    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        String lower = name.toLowerCase();
        // Gives the first online name found with the prefix, where Bukkit picks the one whose
        // length is closest to the argument.
        return online.values().stream().filter(p -> p.getName().toLowerCase().startsWith(lower)).findFirst().orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        OfflinePlayer known = offline.get(id);
        return known != null ? known : new StandinOfflinePlayer(id, null);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        return offline.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst()
                .map(p -> (OfflinePlayer) p)
                .orElseGet(() -> new StandinOfflinePlayer(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return offline.values().toArray(new OfflinePlayer[0]);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return online.values();
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public World getWorld(UUID id) {
        return worlds.values().stream().filter(w -> w.getUID().equals(id)).findFirst().orElse(null);
    }

    @Override
    public StandinPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandinScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public StandinConsole getConsoleSender() {
        return console;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Only logs the line and reports success; no command runs, where Bukkit executes it and
        // returns false for an unknown command.
        logger.info(sender.getName() + " issued server command: /" + commandLine);
        return true;
    }

    public File getWorldContainer() {
        return new File("run");
    }

    private final Map<NamespacedKey, BossBar> bossBars = new ConcurrentHashMap<>();

    @Override
    public BossBar createBossBar(NamespacedKey key, String title, BarColor color, BarStyle style) {
        BossBar bar = new StandinBossBar(title, color, style);
        bossBars.put(key, bar);
        return bar;
    }

    @Override
    public BossBar getBossBar(NamespacedKey key) {
        return bossBars.get(key);
    }

    @Override
    public boolean removeBossBar(NamespacedKey key) {
        return bossBars.remove(key) != null;
    }

    @Override
    public StandinProfile createPlayerProfile(UUID id, String name) {
        return new StandinProfile(id, name);
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        // The title is ignored and the size is not checked; Bukkit requires a multiple of 9 from 9
        // to 54.
        return new StandinInventory(holder, size);
    }

    private final java.util.Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    @Override
    public org.bukkit.plugin.ServicesManager getServicesManager() {
        return new org.bukkit.plugin.ServicesManager() {
            @Override
            public <T> void register(Class<T> service, T provider, org.bukkit.plugin.Plugin plugin, org.bukkit.plugin.ServicePriority priority) {
                // Plug-in and priority are ignored and a later provider replaces an earlier one,
                // so load gives the last registered, not Bukkit's highest priority.
                services.put(service, provider);
            }

            @Override
            public <T> T load(Class<T> service) {
                return service.cast(services.get(service));
            }
        };
    }
}
