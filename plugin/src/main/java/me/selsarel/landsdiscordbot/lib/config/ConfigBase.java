package me.selsarel.landsdiscordbot.lib.config;

import com.google.common.collect.ImmutableMap;

import java.util.logging.Level;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of the core, named without its extension. On load the file comes from the file
 * manager, keys it lacks take the subclass's defaults, and the subclass reads it in loadRoles.
 */
public abstract class ConfigBase {
    private final FileManager fileManager;
    private final String name;

    protected ConfigBase(FileManager fileManager, String name) {
        this.fileManager = fileManager;
        this.name = name;
    }

    public abstract ConfigType getType();

    public abstract void addConfigDefaults(ImmutableMap.Builder<String, Object> builder);

    protected abstract void loadRoles(FileConfiguration fc);

    public void loadConfig() {
        FileConfiguration fc = YamlConfiguration.loadConfiguration(fileManager.getFile(name + ".yml"));
        ImmutableMap.Builder<String, Object> defaults = ImmutableMap.builder();
        addConfigDefaults(defaults);
        fc.addDefaults(defaults.build());
        loadRoles(fc);
    }

    public void log(Level level, String message) {
        LandsPlugin.getInstance().getPlugin().getLogger().log(level, "[" + name + "] " + message);
    }
}
