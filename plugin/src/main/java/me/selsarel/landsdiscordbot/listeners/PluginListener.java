package me.selsarel.landsdiscordbot.listeners;

/**
 * A listener the plug-in registers on load.
 */
public interface PluginListener {

    /**
     * Prepares the listener; false keeps it from being registered.
     */
    boolean load();
}
