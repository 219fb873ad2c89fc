// Stand-in for the Bukkit API: the handlers of one event type; unregistering goes to the server's plug-in manager.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bukkit.plugin.Plugin;

public class HandlerList {
    private static final List<Consumer<Object>> unregisterHooks = new ArrayList<>();

    /**
     * The server's plug-in manager listens here for unregisterAll calls.
     */
    public static void onUnregister(Consumer<Object> hook) {
        unregisterHooks.add(hook);
    }

    public static void unregisterAll(Plugin plugin) {
        unregisterHooks.forEach(hook -> hook.accept(plugin));
    }

    public static void unregisterAll(Listener listener) {
        unregisterHooks.forEach(hook -> hook.accept(listener));
    }
}
