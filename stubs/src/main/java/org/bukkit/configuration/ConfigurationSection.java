// Stand-in for the Bukkit API: a section of a configuration, its values found by dotted paths.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    Object get(String path);

    String getString(String path, String def);

    List<String> getStringList(String path);

    ConfigurationSection getConfigurationSection(String path);

    String getCurrentPath();

    String getName();

    Map<String, Object> getValues(boolean deep);

    boolean contains(String path);

    String getString(String path);

    boolean getBoolean(String path, boolean def);

    int getInt(String path);

    int getInt(String path, int def);

    void set(String path, Object value);

    ConfigurationSection createSection(String path, Map<?, ?> values);
}
