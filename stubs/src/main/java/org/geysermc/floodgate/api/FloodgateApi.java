// Stand-in for Geyser's Floodgate API: sends forms to Bedrock players.
package org.geysermc.floodgate.api;

import java.util.UUID;

import org.geysermc.cumulus.Form;

import standin.StandinFloodgate;

public interface FloodgateApi {
    static FloodgateApi getInstance() {
        return StandinFloodgate.INSTANCE;
    }

    /**
     * False when the player is not online.
     */
    boolean sendForm(UUID uuid, Form form);
}
