// Stand-in for the Bukkit API: an enchantment, known by its name.
package org.bukkit.enchantments;

import org.bukkit.NamespacedKey;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new ConcurrentHashMap<>();

    /**
     * Only these four are defined here, whereas Bukkit has every vanilla enchantment, so any
     * other, such as minecraft:fire_aspect, gives null in this stub.
     */
    public static final Enchantment SHARPNESS = new Enchantment("SHARPNESS");
    public static final Enchantment EFFICIENCY = new Enchantment("EFFICIENCY");
    public static final Enchantment UNBREAKING = new Enchantment("UNBREAKING");
    public static final Enchantment MENDING = new Enchantment("MENDING");

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
        BY_NAME.putIfAbsent(name, this);
    }

    public static Enchantment getByName(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The enchantment of a "minecraft:" key, such as minecraft:sharpness; null for any other.
     */
    public static Enchantment getByKey(NamespacedKey key) {
        String name = key == null ? "" : key.toString();
        return name.startsWith("minecraft:") ? getByName(name.substring(10).toUpperCase(Locale.ROOT)) : null;
    }
}
