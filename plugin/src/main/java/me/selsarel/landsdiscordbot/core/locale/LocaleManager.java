package me.selsarel.landsdiscordbot.core.locale;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.dateformat.DateFormats;
import me.selsarel.landsdiscordbot.locale.ChatLocale;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The Discord messages of one language, from "Language/{lang}_discord.yml" in the data folder. The
 * bundled file of the language (or of en-US) is copied there first and fills in missing keys.
 */
public class LocaleManager {
    private static final String DEFAULT_LANGUAGE = "en-US";
    private static LocaleManager instance;
    private static boolean debug;

    private final JavaPlugin plugin;
    private final Map<String, Message> messages = new HashMap<>();

    private LocaleManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public static LocaleManager getInstance() {
        return instance;
    }

    public static void setDebug(boolean debug) {
        LocaleManager.debug = debug;
    }

    /**
     * Also loads the chat locales, with lang as their default, and applies the date settings.
     *
     * @param types further message files of the language to load beside the Discord one
     */
    public static void load(JavaPlugin plugin, String lang, String[] types) throws IOException {
        LocaleManager manager = new LocaleManager(plugin);
        manager.loadFile(lang, "discord");
        for (String type : types) {
            manager.loadFile(lang, type);
        }
        instance = manager;
        ChatLocale.load(plugin, lang, new String[0], Locales::new);
        DateFormats.loadDateSettings();
    }

    private void loadFile(String lang, String type) throws IOException {
        String resource = "Language/" + lang + "_" + type + ".yml";
        if (plugin.getResource(resource) == null) {
            plugin.getLogger().log(Level.WARNING, "Unknown language " + lang + ", using " + DEFAULT_LANGUAGE + ".");
            resource = "Language/" + DEFAULT_LANGUAGE + "_" + type + ".yml";
        }

        File file = new File(plugin.getDataFolder(), resource);
        try (InputStream in = plugin.getResource(resource)) {
            ConfigBase.read(in, (key, text) -> messages.put(key, new Message(String.valueOf(text))));
        }
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = plugin.getResource(resource)) {
                Files.copy(in, file.toPath());
            }
        }
        try (InputStream in = new FileInputStream(file)) {
            ConfigBase.read(in, (key, text) -> messages.put(key, new Message(String.valueOf(text))));
        }
    }

    /**
     * Null for an unknown key.
     */
    public Message getMessage(String key) {
        Message message = messages.get(key);
        if (message == null && debug) {
            plugin.getLogger().log(Level.WARNING, "Missing message: " + key);
        }
        return message;
    }
}
