// Stand-in for the Minecraft server: a player's profile; its textures are handed out as copies.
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
        URL[] copy = {skin};
        return new PlayerTextures() {
            @Override
            public URL getSkin() {
                return copy[0];
            }

            @Override
            public void setSkin(URL url) {
                copy[0] = url;
            }
        };
    }

    @Override
    public void setTextures(PlayerTextures textures) {
        skin = textures == null ? null : textures.getSkin();
    }
}
