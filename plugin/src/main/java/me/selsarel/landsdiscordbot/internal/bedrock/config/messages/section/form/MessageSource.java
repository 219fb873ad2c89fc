package me.selsarel.landsdiscordbot.internal.bedrock.config.messages.section.form;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

/**
 * The texts of one form (its section of the form message file): the title, the content and the
 * messages by key. The file in the data folder is read if there is one, else the one shipped.
 */
public class MessageSource {
    public static final String FILE = "Language/en-US_gui-bedrock.yml";
    private static YamlConfiguration messages;
    private static JavaPlugin loadedFor;

    private final String module;
    public final String title;
    @Nullable
    public final String content;

    private MessageSource(String module) {
        this.module = module;
        this.title = get("title");
        String text = messages().getString(module + ".content", null);
        this.content = text == null ? null : color(text);
    }

    public static MessageSource of(String module) {
        return new MessageSource(module);
    }

    /**
     * The message under the key; a missing one gives its path.
     */
    public String get(String key) {
        return color(messages().getString(module + "." + key, module + "." + key));
    }

    private static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    private static synchronized YamlConfiguration messages() {
        JavaPlugin plugin = LandsPlugin.getInstance().getPlugin();
        if (loadedFor != plugin) {
            loadedFor = plugin;
            File file = new File(plugin.getDataFolder(), FILE);
            try (InputStream in = file.exists() ? new FileInputStream(file) : plugin.getResource(FILE); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                messages = YamlConfiguration.loadConfiguration(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Couldn't read " + FILE, e);
            }
        }
        return messages;
    }
}
