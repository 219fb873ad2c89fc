/*
 * Loads display-messages.yml into a flat map of messages keyed by dotted path. read walks nested
 * maps and joins their keys with dots. A section with a "type" is passed to create, which picks
 * the message class from the type and reads its settings, with defaults for any that are missing.
 * getInstance reaches the shared instance through PluginCore.
 */
package me.selsarel.landsdiscordbot.core.messages;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import me.selsarel.landsdiscordbot.common.message.type.TextMessage;
import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.messages.placeholder.PlaceholderParser;
import me.selsarel.landsdiscordbot.messages.display.ActionBarMessage;
import me.selsarel.landsdiscordbot.messages.display.TitleMessage;
import me.selsarel.landsdiscordbot.messages.display.bossbar.BossBarMessage;

import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.Yaml;

/**
 * The display messages of the language file, by key ("section.name"). The file in the data folder
 * is read if there is one, else the one shipped with the plug-in. A section with a "type" is a
 * message; a message that can't be read is logged and left out.
 */
public class Messages {
    public static final String FILE = "display-messages.yml";
    private final Map<String, Message> messages = new HashMap<>();

    public static Messages load(JavaPlugin plugin) {
        File file = new File(plugin.getDataFolder(), FILE);
        // The copy in the data folder wins; the shipped resource is only read when that file is
        // absent.
        try (InputStream in = file.exists() ? new FileInputStream(file) : plugin.getResource(FILE)) {
            Messages messages = new Messages();
            messages.read(plugin, "", new Yaml().load(in));
            return messages;
        } catch (IOException e) {
            // An unreadable file stops loading altogether, unlike a bad single message, which is
            // only logged.
            throw new IllegalStateException("Couldn't read " + FILE, e);
        }
    }

    public @Nullable Message getMessage(String key) {
        return messages.get(key);
    }

    @SuppressWarnings("unchecked")
    private void read(JavaPlugin plugin, String prefix, Map<String, Object> section) {
        for (Map.Entry<String, Object> entry : section.entrySet()) {
            // Plain values such as strings or numbers are not sections and are skipped.
            if (!(entry.getValue() instanceof Map)) continue;
            String key = prefix + entry.getKey();
            Map<String, Object> value = (Map<String, Object>) entry.getValue();
            // A section without a type is a group: for example, teleport: {start: {type: title}}
            // yields the key "teleport.start".
            if (!value.containsKey("type")) {
                read(plugin, key + ".", value);
                continue;
            }
            try {
                messages.put(key, create(key, value));
            } catch (RuntimeException e) {
                // Catches an unknown type, a wrong value type (such as a non-integer "stay"
                // failing the int cast) or a bad colour or style. The message is then missing, and
                // getMessage returns null for it.
                plugin.getLogger().warning("Invalid message " + key + ": " + e);
            }
        }
    }

    private static Message create(String key, Map<String, Object> m) {
        String text = text(m, "text", "");
        // Locale.ROOT makes "title" turn into TITLE whatever the server's default locale is.
        switch (DisplayMessage.Type.valueOf(m.get("type").toString().toUpperCase(Locale.ROOT))) {
            case ACTIONBAR:
                return new ActionBarMessage(containsPAPI(text), text);
            case TITLE:
                // The action bar defaults to null rather than an empty string, so a title without
                // one keeps it absent.
                String title = text(m, "title", ""), subtitle = text(m, "subtitle", ""), actionBar = text(m, "actionbar", null);
                return new TitleMessage(containsPAPI(title + subtitle + (actionBar == null ? "" : actionBar)), title, subtitle, actionBar,
                        (int) m.getOrDefault("fade-in", 10), (int) m.getOrDefault("stay", 70), (int) m.getOrDefault("fade-out", 20));
            case TEXT:
                return new TextMessage(containsPAPI(text), text);
            // The only Type value left here is BOSSBAR. Colour and style names must match the
            // Bukkit enum constants exactly, since they are not upper-cased.
            default:
                return new BossBarMessage(key, containsPAPI(text), text, BarColor.valueOf(m.getOrDefault("color", "WHITE").toString()),
                        BarStyle.valueOf(m.getOrDefault("style", "SOLID").toString()), (int) m.getOrDefault("duration", 5));
        }
    }

    private static String text(Map<String, Object> m, String name, String def) {
        Object value = m.getOrDefault(name, def);
        // Turns & colour codes into section-sign codes, and passes a null default through as null.
        return value == null ? null : ChatColor.translateAlternateColorCodes('&', value.toString());
    }

    private static boolean containsPAPI(String text) {
        return PlaceholderParser.PLACEHOLDER.matcher(text).find();
    }

    /**
     * The core's display messages.
     */
    public static Messages getInstance() {
        return PluginCore.getInstance().getMessages();
    }

    public void send(CommandSender target, String key) {
        // An unknown key throws a NullPointerException that names the key. The null arrays send
        // the text with no placeholders replaced.
        Objects.requireNonNull(getMessage(key), "message is null: " + key).sendTo(target, null, null);
    }
}
