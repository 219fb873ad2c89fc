// Stand-in for the Bukkit API: the textures of a player's profile.
package org.bukkit.profile;

import java.net.URL;

public interface PlayerTextures {
    URL getSkin();

    void setSkin(URL skin);
}
