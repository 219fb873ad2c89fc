/*
 * Reads a YAML file into a flat map of dotted keys, with the owner's file laid over the bundled
 * defaults. Each load then rebuilds the placeholders, lets the subclass read its settings, and
 * runs the per-key loaders. initialize and reload share that one load, which clears values and
 * loaders first, so loadSettings has to register its loaders again each time. The typed getters
 * read the flat map and fall back to null, false, 0 or an empty list.
 */
package me.selsarel.landsdiscordbot.common.config;

import com.google.common.collect.ImmutableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.lib.config.ConfigFile;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML configuration file in the data folder. The bundled file of the same name is copied there
 * on first start and fills in keys the owner's file lacks. Loaders registered per key run on each
 * load, after the values are read.
 */
public abstract class ConfigBase implements ConfigFile {
    protected final JavaPlugin plugin;
    private final File file;
    private final String name;
    private final String logPrefix;
    /**
     * Insertion-ordered; holds the bundled values and then the file's, so the later put wins for a
     * key.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();
    /**
     * Maps a key to a Runnable or a Consumer of ConfigValue; a second addLoader for the same key
     * replaces the first.
     */
    private final Map<String, Object> loaders = new LinkedHashMap<>();
    private Map<String, Object> placeholders = Collections.emptyMap();

    protected ConfigBase(JavaPlugin plugin, String path, String name, String logPrefix) {
        this.plugin = plugin;
        // A name "config" gives "config.yml" inside the folder path.
        this.file = new File(path, name + ".yml");
        this.name = name;
        this.logPrefix = logPrefix;
    }

    public abstract ConfigType getConfigType();

    public abstract void addPlaceholders(ImmutableMap.Builder<String, Object> builder);

    protected abstract void loadSettings(boolean isInitial);

    protected void initialize() {
        load(true);
    }

    public void reload() {
        load(false);
    }

    private void load(boolean isInitial) {
        values.clear();
        loaders.clear();

        try {
            // Copied only when the file is missing and a bundled one exists, so an existing file
            // is never overwritten.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream in = plugin.getResource(name + ".yml")) {
                    if (in != null) {
                        Files.copy(in, file.toPath());
                    }
                }
            }

            // The bundled file is read first so its keys act as defaults.
            try (InputStream in = plugin.getResource(name + ".yml")) {
                if (in != null) {
                    read(in, values::put);
                }
            }

            // The file's values then replace the defaults key by key: bundled a=1, b=2 and file
            // b=5 give a=1, b=5.
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    read(in, values::put);
                }
            }
        } catch (IOException | RuntimeException e) {
            // Errors are only logged, and the load goes on with whatever was read, perhaps only
            // the defaults.
            log(Level.WARNING, "Failed to load " + file.getName() + ": " + e.getMessage());
        }

        // Built before loadSettings, so getPlaceholders is current while the settings are read.
        ImmutableMap.Builder<String, Object> builder = ImmutableMap.builder();
        addPlaceholders(builder);
        placeholders = builder.build();

        loadSettings(isInitial);

        // Loaders run in the order they were added, after all settings are read.
        loaders.forEach((key, loader) -> {
            if (loader instanceof Runnable runnable) {
                runnable.run();
            } else {
                @SuppressWarnings("unchecked")
                Consumer<ConfigValue> consumer = (Consumer<ConfigValue>) loader;
                // The value is null when the key is absent from both files.
                consumer.accept(new ConfigValue(key, values.get(key)));
            }
        });
    }

    /**
     * Reads a YAML file and hands on each value under its dotted key ("bot.token"); sections are
     * walked, not handed on.
     */
    public static void read(InputStream in, BiConsumer<String, Object> values) {
        // An empty file loads as null, so nothing is handed on.
        flatten("", new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8)), values);
    }

    private static void flatten(String prefix, Object node, BiConsumer<String, Object> values) {
        // A root that is not a map is ignored; lists and scalars are handed on as they are.
        if (node instanceof Map<?, ?> map) {
            map.forEach((k, v) -> {
                String key = prefix + k;
                if (v instanceof Map) {
                    // {bot: {token: x}} becomes the key "bot.token" with value x.
                    flatten(key + ".", v, values);
                } else {
                    values.accept(key, v);
                }
            });
        }
    }

    protected void addLoader(String key, Runnable loader) {
        loaders.put(key, loader);
    }

    protected void addLoader(String key, Consumer<ConfigValue> loader) {
        loaders.put(key, loader);
    }

    public void log(Level level, String message) {
        plugin.getLogger().log(level, logPrefix + " " + message);
    }

    public void setValue(String key, Object value) {
        // Changes the value in memory only; the file is not written, and the next load discards
        // it.
        values.put(key, value);
    }

    public Map<String, Object> getPlaceholders() {
        return placeholders;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String key) {
        // A missing key gives false, and only "true" in any case gives true.
        return Boolean.parseBoolean(getString(key));
    }

    public int getInt(String key) {
        Object value = values.get(key);
        // A value that is not a number, such as the quoted string "5", gives 0.
        return value instanceof Number n ? n.intValue() : 0;
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Number n ? n.longValue() : 0L;
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        // Each element is turned into text with String.valueOf; a missing or non-list value gives
        // an empty list, and every call returns a new list.
        if (values.get(key) instanceof List<?> l) {
            l.forEach(o -> list.add(String.valueOf(o)));
        }
        return list;
    }
}
