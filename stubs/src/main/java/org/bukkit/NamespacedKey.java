// Stand-in for the Bukkit API: a key made of a namespace (the plug-in) and a name.
package org.bukkit;

import java.util.Locale;
import java.util.Objects;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String namespace;
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.namespace = plugin.getName().toLowerCase(Locale.ROOT);
        this.key = key.toLowerCase(Locale.ROOT);
        if (!namespace.matches("[a-z0-9._-]+") || !this.key.matches("[a-z0-9/._-]+")) {
            throw new IllegalArgumentException("Invalid key: " + this);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey && ((NamespacedKey) o).namespace.equals(namespace) && ((NamespacedKey) o).key.equals(key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, key);
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }

    /**
     * Unlike Bukkit, which rejects an invalid namespace or key, this stub checks neither and keeps
     * both as given.
     */
    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }
}
