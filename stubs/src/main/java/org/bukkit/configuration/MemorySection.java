// Stand-in for the Bukkit API: a configuration section held in memory, inner sections as maps.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;

    public MemorySection(Map<String, Object> map) {
        this.map = map;
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        map.forEach((key, value) -> {
            keys.add(key);
            if (deep && value instanceof Map) {
                section(value).getKeys(true).forEach(k -> keys.add(key + "." + k));
            }
        });
        return keys;
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            return map.get(path);
        }
        Object inner = map.get(path.substring(0, dot));
        return inner instanceof Map ? section(inner).get(path.substring(dot + 1)) : null;
    }

    @Override
    public String getString(String path, String def) {
        Object value = get(path);
        return value == null ? def : value.toString();
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            // Any non-null element is kept as its text here, whereas Bukkit keeps only strings and
            // primitive wrappers such as numbers and booleans and drops the rest, such as maps.
            values.stream().filter(v -> v != null).forEach(v -> list.add(v.toString()));
        }
        return list;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? child(path, value) : null;
    }

    /**
     * A null value removes the path; a section or map is stored as a copy.
     */
    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) {
                map.remove(path);
            } else {
                map.put(path, copy(value));
            }
        } else if (value != null || map.get(path.substring(0, dot)) instanceof Map) {
            Object inner = map.computeIfAbsent(path.substring(0, dot), k -> new LinkedHashMap<String, Object>());
            section(inner).set(path.substring(dot + 1), value);
        }
    }

    @SuppressWarnings("unchecked")
    private static MemorySection section(Object map) {
        return new MemorySection((Map<String, Object>) map);
    }

    private String path = "";

    private MemorySection child(String name, Object map) {
        MemorySection section = section(map);
        section.path = path.isEmpty() ? name : path + "." + name;
        return section;
    }

    private static Object copy(Object value) {
        if (value instanceof MemorySection section) {
            value = section.map;
        }
        if (value instanceof Map<?, ?> values) {
            Map<String, Object> copy = new LinkedHashMap<>();
            values.forEach((key, v) -> copy.put(key.toString(), copy(v)));
            return copy;
        }
        return value instanceof List<?> list ? new ArrayList<>(list) : value;
    }

    @Override
    public String getCurrentPath() {
        return path;
    }

    @Override
    public String getName() {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    /**
     * The values by path, parents before their children; an inner section's value is the section.
     */
    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            if (value instanceof Map) {
                MemorySection section = child(key, value);
                values.put(key, section);
                if (deep) {
                    section.getValues(true).forEach((k, v) -> values.put(key + "." + k, v));
                }
            } else {
                values.put(key, value);
            }
        });
        return values;
    }

    @Override
    public boolean contains(String path) {
        return get(path) != null;
    }

    @Override
    public String getString(String path) {
        return getString(path, null);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    @Override
    public int getInt(String path) {
        return getInt(path, 0);
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    @Override
    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        set(path, new LinkedHashMap<>());
        ConfigurationSection section = getConfigurationSection(path);
        values.forEach((key, value) -> section.set(key.toString(), value));
        return section;
    }
}
