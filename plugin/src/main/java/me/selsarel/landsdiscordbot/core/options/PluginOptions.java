package me.selsarel.landsdiscordbot.core.options;

import org.jetbrains.annotations.NotNull;

/**
 * What a plug-in tells the core about itself when it initialises it.
 */
public interface PluginOptions {

    @NotNull
    String getPluginId();

    boolean useHolograms();

    boolean useHoppers();

    boolean useVanillaHoppers();

    @NotNull
    String getPreviousVersion();
}
