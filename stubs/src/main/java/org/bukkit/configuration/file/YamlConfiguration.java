// Stand-in for the Bukkit API: a YAML configuration, read with snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public YamlConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * A missing or unreadable file gives an empty configuration, with the failure logged.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        Map<String, Object> map = new LinkedHashMap<>();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null) {
                map.putAll(loaded);
            }
        } catch (IOException | RuntimeException e) {
            Bukkit.getLogger().warning("Cannot load " + file + ": " + e);
        }
        return new YamlConfiguration(map);
    }

    /**
     * Unreadable YAML gives an empty configuration, with the failure logged.
     */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            Map<String, Object> loaded = new Yaml().load(reader);
            if (loaded != null) {
                map.putAll(loaded);
            }
        } catch (RuntimeException e) {
            Bukkit.getLogger().warning("Cannot load configuration: " + e);
        }
        return new YamlConfiguration(map);
    }
}
