// Stand-in for the Minecraft server: a player's profile; changes to its textures land in it.
package standin;

import java.net.URL;
import java.util.UUID;

import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class StandinProfile implements PlayerProfile {
    private final UUID id;
    private final String name;
    private URL skin;

    public StandinProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerTextures getTextures() {
        return new PlayerTextures() {
            @Override
            public URL getSkin() {
                return skin;
            }

            @Override
            public void setSkin(URL url) {
                skin = url;
            }
        };
    }

    @Override
    public void setTextures(PlayerTextures textures) {
        // Copies only the skin; Bukkit also copies the skin model and cape.
        skin = textures == null ? null : textures.getSkin();
    }
}
