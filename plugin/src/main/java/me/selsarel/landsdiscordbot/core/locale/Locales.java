package me.selsarel.landsdiscordbot.core.locale;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

/**
 * The chat messages of one language, from "Language/{plugin}-chat-{lang}.yml": the file in the
 * data folder if there is one, else the one shipped. A language without a file uses en-US.
 */
public class Locales {
    private static final String DEFAULT_LANGUAGE = "en-US";
    private static final Map<String, Locales> languages = new ConcurrentHashMap<>();
    private static JavaPlugin loadedFor;

    private final Map<String, Message> messages = new HashMap<>();

    /**
     * The messages of the player's client language ("de_de" reads "de-DE").
     */
    public static synchronized Locales forPlayer(Player player) {
        JavaPlugin plugin = LandsPlugin.getInstance().getPlugin();
        if (loadedFor != plugin) {
            loadedFor = plugin;
            languages.clear();
        }
        String[] parts = player.getLocale().split("_");
        String lang = parts.length > 1 ? parts[0] + "-" + parts[1].toUpperCase() : parts[0];
        return languages.computeIfAbsent(lang, l -> load(plugin, file(plugin, l) == null ? DEFAULT_LANGUAGE : l));
    }

    @Nullable
    private static InputStream file(JavaPlugin plugin, String lang) {
        String path = "Language/" + KeyUtil.toKey(plugin.getName()) + "-chat-" + lang + ".yml";
        File file = new File(plugin.getDataFolder(), path);
        try {
            return file.exists() ? new FileInputStream(file) : plugin.getResource(path);
        } catch (IOException e) {
            return null;
        }
    }

    private static Locales load(JavaPlugin plugin, String lang) {
        Locales locales = new Locales();
        try (InputStream in = file(plugin, lang)) {
            ConfigBase.read(in, (key, text) -> locales.messages.put(key, new Message(ChatColor.translateAlternateColorCodes('&', String.valueOf(text)))));
        } catch (IOException | RuntimeException e) {
            plugin.getLogger().warning("Couldn't read the chat messages of " + lang + ": " + e);
        }
        return locales;
    }

    /**
     * Null for an unknown key.
     */
    @Nullable
    public Message getMessage(String key) {
        return messages.get(key);
    }
}
