// Stand-in for the Bukkit API: a configuration read from a file.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * Gives each path the file lacks its default value.
     */
    public void addDefaults(Map<String, Object> defaults) {
        defaults.forEach((path, value) -> {
            if (get(path) == null) {
                set(path, value);
            }
        });
    }
}
