// Stand-in for the Bukkit API: services that plug-ins provide to each other, such as Vault's economy.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority);

    /**
     * The provider of the service, or null.
     */
    <T> T load(Class<T> service);
}
