// Stand-in for the Bukkit API: a player's profile, a name and textures.
package org.bukkit.profile;

public interface PlayerProfile {
    String getName();

    PlayerTextures getTextures();

    void setTextures(PlayerTextures textures);
}
