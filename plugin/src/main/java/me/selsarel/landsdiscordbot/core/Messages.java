package me.selsarel.landsdiscordbot.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * An entry name of the core: hands on to the one {@link LandsPlugin} instance.
 */
public interface Messages {

    static LandsPlugin getInstance() {
        return LandsPlugin.getInstance();
    }

    /**
     * Adds the lines to the change log, changelog.txt in the plug-in's folder, which tells the
     * owner what updates changed in their files.
     */
    static void log(Plugin plugin, String... lines) {
        try {
            Files.write(new File(plugin.getDataFolder(), "changelog.txt").toPath(), List.of(lines), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            plugin.getLogger().warning("Couldn't write changelog.txt: " + e);
        }
    }
}
