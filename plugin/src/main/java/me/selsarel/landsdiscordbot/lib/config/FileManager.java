package me.selsarel.landsdiscordbot.lib.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The core's files in the plug-in's data folder. A file missing there is first copied from the one
 * bundled with the plug-in, where there is one.
 */
public class FileManager {

    public File getFile(String name) {
        JavaPlugin plugin = LandsPlugin.getInstance().getPlugin();
        File file = new File(plugin.getDataFolder(), name);

        if (!file.exists()) {
            try (InputStream in = plugin.getResource(name)) {
                if (in != null) {
                    file.getParentFile().mkdirs();
                    Files.copy(in, file.toPath());
                }
            } catch (IOException e) {
                LandsPlugin.logError("Failed to copy " + name + " to the data folder.", e);
            }
        }

        return file;
    }
}
