/*
 * Runs the plugin's lifecycle: it ties a Lands server to a Discord bot that offers land and nation
 * commands and channel features. onLoad stores the static instance, the version adapter and the
 * config. onEnable builds the local database and the shared core, then schedules a task that
 * checks Lands, creates the Lands integration and the channels manager, and logs the bot in on an
 * async thread. load() then finishes setup against the running bot: database, listeners, link
 * manager, bot name, commands and channels. Both disable paths tear down the same shared state in
 * one fixed order.
 */
package me.selsarel.landsdiscordbot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.security.auth.login.LoginException;

import me.selsarel.discordcore.DiscordCore;
import me.selsarel.discordcore.commands.Executable;
import me.selsarel.lands.api.LandsIntegration;
import me.selsarel.landsdiscordbot.api.manager.Linkmanager;
import me.selsarel.landsdiscordbot.channels.ChannelsInitializer;
import me.selsarel.landsdiscordbot.channels.ChannelsManager;
import me.selsarel.landsdiscordbot.config.PluginConfig;
import me.selsarel.landsdiscordbot.core.locale.LocaleManager;
import me.selsarel.landsdiscordbot.core.options.PluginOptions;
import me.selsarel.landsdiscordbot.core.tasks.bukkit.BukkitTaskScheduler;
import me.selsarel.landsdiscordbot.jda.api.JDA;
import me.selsarel.landsdiscordbot.jda.api.JDABuilder;
import me.selsarel.landsdiscordbot.jda.api.OnlineStatus;
import me.selsarel.landsdiscordbot.jda.api.entities.Guild;
import me.selsarel.landsdiscordbot.jda.api.requests.GatewayIntent;
import me.selsarel.landsdiscordbot.jda.api.utils.cache.CacheFlag;
import me.selsarel.landsdiscordbot.linkmanagers.Default;
import me.selsarel.landsdiscordbot.linkmanagers.DiscordSRV;
import me.selsarel.landsdiscordbot.listeners.PluginListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class LandsDiscordBot extends JavaPlugin {
    /**
     * Holds only listeners whose load() returned true and that were registered with Bukkit.
     */
    private final Collection<PluginListener> listeners = new ArrayList<>();
    /**
     * Assigned in onLoad; log and cLog dereference it, so they fail until onLoad has run.
     */
    private static LandsDiscordBot plugin;
    private ChannelsManager channelsManager;
    /**
     * Starts as Default; lookupLinkManagers swaps it only while it is still a Default.
     */
    private Linkmanager linkmanager = new Default();
    private LandsIntegration lands;
    private PluginConfig config;
    /**
     * Volatile because login writes it from an async task while other threads read it.
     */
    private volatile JDA jda;
    private me.selsarel.landsdiscordbot.common.database.Database database;
    private me.selsarel.landsdiscordbot.core.reflection.version.VersionAdapter version;
    /**
     * Makes sure channelsManager.startTask runs once, however often lookupLinkManagers is called.
     */
    private boolean startedTask = false;
    private boolean initialized;

    public static LandsDiscordBot getPlugin() {
        return plugin;
    }

    public static void log(Level level, String message) {
        getPlugin().getLogger().log(level, message);
    }

    public static void cLog(String message) {
        Bukkit.getConsoleSender().sendMessage("[" + getPlugin().getName() + "] " + message);
    }

    public ChannelsManager getChannelsManager() {
        return channelsManager;
    }

    public PluginConfig getConfiguration() {
        return config;
    }

    public me.selsarel.landsdiscordbot.common.database.Database getDatabase() {
        return database;
    }

    public JDA getJda() {
        return jda;
    }

    public LandsIntegration getLands() {
        return lands;
    }

    public Linkmanager getLinkmanager() {
        return linkmanager;
    }

    public void setLinkmanager(@NotNull Linkmanager linkmanager) {
        Objects.requireNonNull(linkmanager, "linkmanager can't be null");
        this.linkmanager = linkmanager;
        // The log line calls linkmanager.getPlugin(), so a manager whose getPlugin() returns null
        // fails here after it has already been stored.
        log(Level.INFO, "Successfully set link manager. Plugin: " + linkmanager.getPlugin().getName());
    }

    public Collection<PluginListener> getListeners() {
        return listeners;
    }

    /**
     * Steps run in a fixed order, and database or link-manager failures are only logged, so
     * loading goes on without them; a second call throws.
     */
    public void load() {
        if (initialized) {
            throw new IllegalStateException("Already initialized.");
        }

        log(Level.INFO, "Loading plugin.");

        try {
            database.initialize();
        } catch (Throwable e) {
            log(Level.WARNING, "Failed to initialize database.");
            e.printStackTrace();
        }

        registerListeners();

        // START API
        try {
            lookupLinkManagers();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            log(Level.WARNING, "Failed to enable DiscordSRV functionality");
        }

        // set bot name
        String name = jda.getSelfUser().getName();

        // Renames only when the configured name differs; queue() sends the change asynchronously.
        if (!name.equals(config.getString("bot.name"))) {
            jda.getSelfUser().getManager().setName(config.getString("bot.name")).queue();
        }

        loadCommands();
        new ChannelsInitializer(this);
        // Set only after every step returns, so an exception in loadCommands or
        // ChannelsInitializer leaves the flag false.
        initialized = true;
        log(Level.INFO, "Successfully enabled.");
    }

    @Override
    public void onDisable() {
        // Passes false because Bukkit is already disabling the plugin, and calling disablePlugin
        // again would re-enter this path.
        disable(false);
        HandlerList.unregisterAll(this);
    }

    private void landsMissing() {
        log(Level.WARNING, "LANDS IS NOT INSTALLED. Please install it first: https://www.spigotmc.org/resources/53313/");
        // Uses the full shutdown path, which also asks Bukkit to disable the plugin.
        disable();
    }

    @Override
    public void onEnable() {
        try {
            // When classes that LocalDatabase needs cannot be loaded, the NoClassDefFoundError is
            // treated as Lands being absent.
            this.database = new me.selsarel.landsdiscordbot.database.LocalDatabase();
        } catch (NoClassDefFoundError ex) {
            landsMissing();
            return;
        }

        initializeCore();

        // The resolver passed here returns null for every name.
        me.selsarel.landsdiscordbot.core.LandsPlugin.getServiceManager().initialize(false, name -> null);

        // Check if Lands is installed.
        me.selsarel.landsdiscordbot.core.LandsPlugin.getScheduler().scheduleSync(() -> {
            // Runs 50 ms after enable; each name in the array must be an enabled plugin, and the
            // first missing one stops setup.
            for (String plugin : new String[]{"Lands"}) {
                if (!Bukkit.getPluginManager().isPluginEnabled(plugin)) {
                    landsMissing();
                    return;
                }
            }

            try {
                // Any failure disables the plugin before the channels manager or bot exist, so
                // disable's null checks skip them.
                this.lands = LandsIntegration.of(this);
            } catch (Throwable e) {
                log(Level.WARNING, "Failed to create Lands integration.");
                disable();
                return;
            }

            this.channelsManager = new ChannelsManager();

            // START BOT
            try {
                // login only starts the async build, so returning here does not mean the bot is
                // connected; a LoginException just logs and the plugin stays enabled.
                login();
            } catch (LoginException e) {
                e.printStackTrace();
                log(Level.WARNING, "Failed to login bot. Is the token setup correctly?");
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onLoad() {
        this.plugin = this;
        // Detects the server version, with v1_18 also passed to detect, and wraps it in the
        // adapter that initializeCore hands to the core.
        this.version = new me.selsarel.landsdiscordbot.versions.VersionAdapterImpl(me.selsarel.landsdiscordbot.core.reflection.version.VersionAdapter.Version.detect(this, me.selsarel.landsdiscordbot.core.reflection.version.VersionAdapter.Version.v1_18));
        // Created here so that initializeCore in onEnable can already pass it on.
        this.config = PluginConfig.create(this);
    }

    private void disable() { // disable with shutdown
        disable(true);
    }

    /**
     * Teardown order: DiscordCore, channels, bot, optional Bukkit disable, database, service
     * manager. The null checks cover a disable that runs before onEnable's scheduled task has
     * assigned these fields.
     */
    private void disable(boolean shutdown) { // called from #onDisable to prevent another call to #disablePlugin
        if (shutdown) {
            cLog(ChatColor.RED + "Disabling plugin.");
        }

        try {
            // Every error is swallowed so that the remaining teardown still runs.
            DiscordCore.getInstance().shutdown();
        } catch (Throwable ignored) {
        }

        if (channelsManager != null) {
            channelsManager.stop();
        }

        if (jda != null) {
            try {
                jda.shutdownNow();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (shutdown) {
            Bukkit.getPluginManager().disablePlugin(this);
        }

        if (database != null) {
            try {
                database.close();
            } catch (Throwable e) {
                log(Level.WARNING, "Failed to close database.");
                e.printStackTrace();
            }
        }

        if (me.selsarel.landsdiscordbot.core.LandsPlugin.getServiceManager() != null) {
            me.selsarel.landsdiscordbot.core.LandsPlugin.getServiceManager().shutdown();
        }
    }

    private void initializeCore() {
        try {
            me.selsarel.landsdiscordbot.core.LandsPlugin.register(this);
            // Needs config, database and version from onLoad and onEnable already set; a null
            // database makes this fail and only a warning is logged.
            me.selsarel.landsdiscordbot.core.LandsPlugin.initialize(this, "landsdiscordbot", new BukkitTaskScheduler(), config, database, version, new PluginOptions() {
                @Override
                public @NotNull String getPluginId() {
                    return "74047";
                }

                @Override
                public boolean useHolograms() {
                    return false;
                }

                @Override
                public boolean useHoppers() {
                    return false;
                }

                @Override
                public boolean useVanillaHoppers() {
                    return false;
                }

                @Override
                public @NotNull String getPreviousVersion() {
                    // Reports the running plugin version as the previous version.
                    return LandsDiscordBot.this.getDescription().getVersion();
                }
            }, 0);

            // Any failure here, including locale loading, is logged and onEnable goes on.
            String lang = config.getString("general.language");
            LocaleManager.setDebug(false);
            LocaleManager.load(this, lang, new String[0]);
        } catch (Throwable e) {
            log(Level.WARNING, "Failed to initialize core.");
            e.printStackTrace();
        }
    }

    private void loadCommands() {
        // disable global commands in config?
        Guild guild = null;

        // When command.global is false, commands go to the first guild in jda.getGuilds(); with no
        // guilds, guild stays null.
        if (!config.getBoolean("command.global")) {
            List<Guild> guilds = jda.getGuilds();

            if (!guilds.isEmpty()) {
                guild = guilds.get(0);

                if (guilds.size() > 1) {
                    log(Level.WARNING, "Global commands are disabled, but the bot is member of more than one guild. Commands will only be available at the guild " + guild.getName() + " (Id: " + guild.getId() + ").");
                }
            }
        }

        Collection<Executable> executeables = new ArrayList<>();
        executeables.add(new me.selsarel.landsdiscordbot.commands.land.LandCommands());

        // Nation commands are added only when Lands returns a "nation" sorting context.
        if (lands.getSortingContext("nation") != null) {
            executeables.add(new me.selsarel.landsdiscordbot.commands.nation.NationCommands());
        }

        // load commands with available executables
        DiscordCore.getInstance().getCommandManager().registerCommands(guild, executeables.toArray(new Executable[0]));

        // The handler instance is not kept in a field.
        new me.selsarel.landsdiscordbot.commands.handler.CommandHandler();
    }

    private void login() throws LoginException {
        String token = config.getString("bot.token");

        // A token equal to the literal "token" counts as unset: four red warnings, then a full
        // disable.
        if (token.equals("token")) {
            for (int i = 0; i < 4; i++) {
                cLog(ChatColor.RED + "You did not set the bot token yet in config. Please edit: bot.token");
            }

            disable();
            return;
        }

        // The build runs off the main thread, so jda is assigned later; the listed intents are
        // requested, and the listed caches are turned off.
        me.selsarel.landsdiscordbot.core.LandsPlugin.getScheduler().runAsync(() -> {
            try {
                this.jda = JDABuilder
                        .create(token,
                                GatewayIntent.MESSAGE_CONTENT,
                                GatewayIntent.GUILD_MESSAGES,
                                GatewayIntent.GUILD_MESSAGE_REACTIONS,
                                GatewayIntent.DIRECT_MESSAGES,
                                GatewayIntent.GUILD_MEMBERS
                        )
                        .setStatus(OnlineStatus.ONLINE)
                        .addEventListeners(new me.selsarel.landsdiscordbot.listeners.discord.DiscordListener())
                        .setAutoReconnect(true)
                        .disableCache(EnumSet.of(CacheFlag.ACTIVITY, CacheFlag.VOICE_STATE, CacheFlag.CLIENT_STATUS, CacheFlag.EMOJI, CacheFlag.ONLINE_STATUS, CacheFlag.STICKER, CacheFlag.SCHEDULED_EVENTS))
                        .build();

                // A plug-in disabled while the bot was built found no bot to shut down.
                if (!isEnabled()) {
                    jda.shutdownNow();
                    return;
                }

                // Reached only after the enabled check, so a plugin disabled mid-build never
                // initializes DiscordCore.
                DiscordCore.init(jda, "LandsDiscordBot");
            } catch (Throwable e) {
                // Build failures, including a rejected token, are only logged; jda stays
                // unassigned when build throws.
                log(Level.WARNING, "Failed to login.");
                e.printStackTrace();
            }
        });

    }

    private void lookupLinkManagers() {
        // Only replaces Default. If DiscordSRV is enabled, its manager is set right away.
        // Otherwise a check 3 seconds later warns only when setLinkmanager still has not been
        // called.
        if (linkmanager instanceof Default) {
            if (Bukkit.getPluginManager().isPluginEnabled("DiscordSRV")) {
                setLinkmanager(new DiscordSRV());
            } else {
                me.selsarel.landsdiscordbot.core.LandsPlugin.getScheduler().scheduleAsync(() -> {
                    if (linkmanager instanceof Default) {
                        log(Level.WARNING, "No link manager, like DiscordSRV, detected. Some functionality won't be available.");
                    }
                }, 3l, TimeUnit.SECONDS);
            }
        }

        if (!startedTask) {
            // Requires channelsManager, which onEnable's scheduled task creates before login.
            channelsManager.startTask();
            startedTask = true;
        }
    }

    private void registerListener(PluginListener listener) {
        try {
            // A false load() skips registration. A listener that does not implement Listener
            // throws ClassCastException at the cast, and that is caught and logged.
            if (!listener.load()) {
                log(Level.WARNING, "Failed to load listener.");
                return;
            }

            Bukkit.getPluginManager().registerEvents((Listener) listener, this);
            listeners.add(listener);
        } catch (Throwable e) {
            log(Level.WARNING, "Failed to register listener.");
            e.printStackTrace();
        }
    }

    private void registerListeners() {
        // Each listener is registered on its own, so one failing does not block the other.
        registerListener(new me.selsarel.landsdiscordbot.listeners.bukkit.LandListener());
        registerListener(new me.selsarel.landsdiscordbot.listeners.bukkit.PlayerListener());
    }
}
