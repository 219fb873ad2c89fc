/*
 * Holds the plug-in's single core object and the static state around it. register must name the
 * JavaPlugin first; initialize then checks it, builds the core, sets the static instance and
 * service manager, and readies the input prompts. Most static helpers, such as the scheduler and
 * logging, go through instance and so need initialize to have run. The messages, Redis service,
 * protection hooks and economy are built on first call, while the managers, settings and GUI
 * config are made along with the core. GUI enable flags live in one static map shared across all
 * cores.
 */
package me.selsarel.landsdiscordbot.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.cache.redis.RedisService;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.common.database.Database;
import me.selsarel.landsdiscordbot.core.language.api.text.TextProvider;
import me.selsarel.landsdiscordbot.core.messages.Messages;
import me.selsarel.landsdiscordbot.core.messages.placeholder.PlaceholderParser;
import me.selsarel.landsdiscordbot.core.options.PluginOptions;
import me.selsarel.landsdiscordbot.core.player.ProfileFactory;
import me.selsarel.landsdiscordbot.core.reflection.version.VersionAdapter;
import me.selsarel.landsdiscordbot.core.scheduler.TaskScheduler;
import me.selsarel.landsdiscordbot.core.cache.redis.data.RedisData;
import me.selsarel.landsdiscordbot.core.service.ServiceManager;
import me.selsarel.landsdiscordbot.core.tasks.TaskManager;
import me.selsarel.landsdiscordbot.lib.config.FileManager;
import me.selsarel.landsdiscordbot.lib.trust.SimpleWrapper;
import me.selsarel.landsdiscordbot.payload.AbstractPayloadHandler;
import me.selsarel.landsdiscordbot.payload.NullPayloadHandler;
import me.selsarel.landsdiscordbot.payload.PayloadProvider;
import me.selsarel.landsdiscordbot.player.prompt.PlayerInputPrompt;
import me.selsarel.landsdiscordbot.playerdata.impl.DiscordPlayerData;
import me.selsarel.landsdiscordbot.plugin.player.PlayerDataManager;
import me.selsarel.landsdiscordbot.redis.publish.RedisPublisher;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in core: the one object that the library parts reach the plug-in, its scheduler and its
 * services through. Created by {@link #initialize} from the plug-in's onEnable.
 */
public class LandsPlugin implements PluginCore, BotPlugin, me.selsarel.landsdiscordbot.library.LibraryCore {

    /**
     * Set by register and compared by identity in initialize.
     */
    private static JavaPlugin registered;
    private static LandsPlugin instance;
    private static ServiceManager serviceManager;

    private final JavaPlugin plugin;
    private final String name;
    private final TaskScheduler scheduler;
    private final ConfigBase config;
    private final Database database;
    private final VersionAdapter version;
    private final PluginOptions options;

    /**
     * Private, so initialize is the only way a core gets made.
     */
    private LandsPlugin(JavaPlugin plugin, String name, TaskScheduler scheduler, ConfigBase config, Database database, VersionAdapter version, PluginOptions options) {
        this.plugin = plugin;
        this.name = name;
        this.scheduler = scheduler;
        this.config = config;
        this.database = database;
        this.version = version;
        this.options = options;
    }

    public static LandsPlugin getInstance() {
        return instance;
    }

    /**
     * Names the plug-in the core is about to be initialised for.
     */
    public static void register(JavaPlugin plugin) {
        registered = plugin;
    }

    /**
     * Creates the core for the registered plug-in and readies its input prompts. The last argument
     * holds option flags; none are defined yet.
     */
    public static LandsPlugin initialize(JavaPlugin plugin, String name, TaskScheduler scheduler, ConfigBase config, Database database, VersionAdapter version, PluginOptions options, int flags) {
        // This is a reference comparison: a different plugin object, or no registration at all,
        // throws. A second successful call builds a new core and service manager, replacing the
        // earlier ones.
        if (registered != plugin) {
            throw new IllegalStateException("Plugin " + plugin.getName() + " is not registered.");
        }

        serviceManager = new ServiceManager();
        instance = new LandsPlugin(plugin, name, scheduler, config, database, version, options);
        // Runs after instance is set, so the new core is already returned by getInstance at this
        // point.
        PlayerInputPrompt.init(plugin);
        return instance;
    }

    public static ServiceManager getServiceManager() {
        return serviceManager;
    }

    /**
     * Requires initialize to have run, since instance is null before that.
     */
    public static TaskScheduler getScheduler() {
        return instance.scheduler;
    }

    public static void logError(String message, Throwable throwable) {
        // Logged at SEVERE with the throwable, so its stack trace appears in the log.
        instance.plugin.getLogger().log(Level.SEVERE, message, throwable);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public String getName() {
        return name;
    }

    public ConfigBase getConfig() {
        return config;
    }

    public Database getDatabase() {
        return database;
    }

    public VersionAdapter getVersion() {
        return version;
    }

    public PluginOptions getOptions() {
        return options;
    }

    /**
     * Field initialisers run during construction, so every core has its own parser, task manager,
     * file manager, player managers and settings.
     */
    private final PlaceholderParser placeholderParser = new PlaceholderParser();
    private Messages messages;

    @Override
    public PlaceholderParser getPlaceholderParser() {
        return placeholderParser;
    }

    /**
     * The display messages, read from the language file on first use.
     */
    @Override
    public synchronized Messages getMessages() {
        // The method is synchronized, so concurrent first callers load only once; the result is
        // then kept for the core's lifetime.
        if (messages == null) {
            messages = Messages.load(plugin);
        }
        return messages;
    }

    private final TaskManager taskManager = new TaskManager();
    private final FileManager fileManager = new FileManager();
    private SimpleWrapper simpleWrapper;

    public static void debug(String tag, String message) {
        // Logged at FINE, for example "[db] saved", so it is hidden unless the logger's level lets
        // fine messages through.
        instance.plugin.getLogger().fine("[" + tag + "] " + message);
    }

    public static void logWarning(String message) {
        instance.plugin.getLogger().warning(message);
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public FileManager getFileManager() {
        return fileManager;
    }

    public SimpleWrapper getSimpleWrapper() {
        return simpleWrapper;
    }

    /**
     * Hands the core the settings the roles in roles.yml are made of.
     */
    public void setSimpleWrapper(SimpleWrapper simpleWrapper) {
        this.simpleWrapper = simpleWrapper;
    }

    private final PlayerDataManager playerDataManager = new PlayerDataManager();
    /**
     * A class of the same simple name from another package; getPlayerNameManager and getNameCache
     * both return this one object.
     */
    private final me.selsarel.landsdiscordbot.player.cache.PlayerDataManager playerNameManager = new me.selsarel.landsdiscordbot.player.cache.PlayerDataManager();
    private final Settings settings = new Settings();
    private volatile RedisService redisService;

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public me.selsarel.landsdiscordbot.player.cache.PlayerDataManager getPlayerNameManager() {
        return playerNameManager;
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * Made and connected on first use: with {@code database.redis.enabled} a payload handler over
     * Redis with the {@code database.redis} settings, else the handler without Redis.
     */
    public RedisService getRedisService() {
        // Double-checked locking: the field is volatile for the unlocked check, and the check
        // repeats under the lock so that only one service is made.
        if (redisService == null) {
            synchronized (this) {
                if (redisService == null) {
                    RedisService service = new NullPayloadHandler();
                    // A null config or a false flag leaves the handler without Redis.
                    if (config != null && config.getBoolean("database.redis.enabled")) {
                        // This handler lists nothing to publish, since listPublishables returns an
                        // empty list.
                        service = new AbstractPayloadHandler(PayloadProvider.redisConfig(config), new RedisPublisher(100)) {
                            @Override
                            public Collection<RedisData<?>> listPublishables() {
                                return List.of();
                            }
                        };
                    }
                    redisService = service;
                    // connect runs once, inside the lock, on whichever service was chosen.
                    service.connect();
                }
            }
        }
        return redisService;
    }

    /**
     * A static ConcurrentHashMap, so registration works from any thread and the flags outlive a
     * replaced core.
     */
    private static final Map<String, Boolean> guis = new ConcurrentHashMap<>();

    public ProfileFactory getProfileFactory() {
        // Each call returns a new method reference that hands profile creation to
        // Bukkit.createPlayerProfile.
        return Bukkit::createPlayerProfile;
    }

    public static void warn(String message) {
        logWarning(message);
    }

    public static void error(String message, Throwable throwable) {
        logError(message, throwable);
    }

    /**
     * Registers a GUI under its key; the flag tells whether it is enabled.
     */
    public static void registerGui(Supplier<String> key, boolean enabled) {
        // The supplier is called once, here; registering the same key again overwrites its flag.
        guis.put(key.get(), enabled);
    }

    public static boolean isGuiEnabled(String key) {
        // A key that was never registered reads as disabled.
        return guis.getOrDefault(key, false);
    }

    private TextProvider lang;

    /**
     * The texts menus show, such as "none" for an empty list: the GUI file's general texts, from the
     * GUI manager that last loaded its files.
     */
    public TextProvider getLang() {
        return lang;
    }

    public void setLang(TextProvider lang) {
        this.lang = lang;
    }

    private me.selsarel.landsdiscordbot.core.protection.RegionProviders protectionHooks;
    private final me.selsarel.landsdiscordbot.integration.region.RegionProviders regionProviders = new me.selsarel.landsdiscordbot.integration.region.RegionProviders();

    public synchronized me.selsarel.landsdiscordbot.core.protection.RegionProviders getProtectionHooks() {
        if (protectionHooks == null) {
            // Created on first use with this core and kept afterwards; the method is synchronized,
            // so concurrent callers get the same object.
            protectionHooks = new me.selsarel.landsdiscordbot.core.protection.RegionProviders(this);
        }
        return protectionHooks;
    }

    public me.selsarel.landsdiscordbot.integration.region.RegionProviders getRegionProviders() {
        return regionProviders;
    }

    {
        // Stands for every player the name cache doesn't know.
        playerNameManager.defaultData = new DiscordPlayerData((java.util.UUID) null);
    }

    private final me.selsarel.landsdiscordbot.core.platform.Platform platform = new me.selsarel.landsdiscordbot.core.platform.Platform();
    private me.selsarel.landsdiscordbot.core.api.economy.EconomyProvider economy;

    public me.selsarel.landsdiscordbot.core.platform.Platform getPlatform() {
        return platform;
    }

    /**
     * The economy over the Vault economy the server provides; null when there is none.
     */
    public synchronized me.selsarel.landsdiscordbot.core.api.economy.EconomyProvider getEconomy() {
        // When no Vault economy is registered, the field stays null and the lookup is repeated on
        // each call until one appears.
        if (economy == null) {
            net.milkbowl.vault.economy.Economy vault = Bukkit.getServicesManager().load(net.milkbowl.vault.economy.Economy.class);
            if (vault != null) {
                economy = new me.selsarel.landsdiscordbot.vault.VaultEconomy(vault);
            }
        }
        return economy;
    }

    /**
     * The name the plug-in's commands and permissions start with.
     */
    public String getIdentifier() {
        return name;
    }

    public String getPermissionPrefix() {
        // The same value as getIdentifier: the name given to initialize.
        return name;
    }

    public String getPermission(String node) {
        // For example, the name "landsbot" and the node "admin" give "landsbot.admin".
        return getPermissionPrefix() + "." + node;
    }

    /**
     * The players' names known in the network.
     */
    public me.selsarel.landsdiscordbot.player.cache.PlayerDataManager getNameCache() {
        return playerNameManager;
    }

    private final me.selsarel.landsdiscordbot.library.gui.config.GuiConfig guiConfig = new me.selsarel.landsdiscordbot.library.gui.config.GuiConfig();

    @Override
    public me.selsarel.landsdiscordbot.library.gui.config.GuiConfig getGuiConfig() {
        return guiConfig;
    }
}
