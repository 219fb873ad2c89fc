package me.selsarel.landsdiscordbot.core.locale;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.locale.ChatLocale;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

/**
 * The chat messages of one language, from "Language/{plugin}-chat-{lang}.yml": the file in the
 * data folder if there is one, else the one shipped. These are the chat locales {@link ChatLocale}
 * loads and picks from.
 */
public class Locales extends ChatLocale {
    private final Map<String, Message> messages = new HashMap<>();

    public Locales(String language) {
        super(parseLocale(language));
    }

    /**
     * The messages of the player's client language, as {@link ChatLocale#get} picks them.
     */
    public static Locales forPlayer(Player player) {
        return (Locales) ChatLocale.get(player);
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

    /**
     * Reads the messages of the language's file.
     */
    @Override
    public void init() {
        JavaPlugin plugin = LandsPlugin.getInstance().getPlugin();
        String lang = getLocale().toLanguageTag();
        try (InputStream in = file(plugin, lang)) {
            ConfigBase.read(in, (key, text) -> messages.put(key, new Message(ChatColor.translateAlternateColorCodes('&', String.valueOf(text)))));
        } catch (IOException | RuntimeException e) {
            plugin.getLogger().warning("Couldn't read the chat messages of " + lang + ": " + e);
        }
    }

    /**
     * Null for an unknown key.
     */
    @Nullable
    public Message getMessage(String key) {
        return messages.get(key);
    }
}
