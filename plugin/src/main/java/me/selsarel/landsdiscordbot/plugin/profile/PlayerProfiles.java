package me.selsarel.landsdiscordbot.plugin.profile;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;

/**
 * The players' names and skins known in the network, by UUID.
 */
public class PlayerProfiles {
    private final Map<UUID, Profile> profiles = new ConcurrentHashMap<>();

    public void updateNames(Collection<Profile> names) {
        names.forEach(profile -> profiles.put(profile.uuid, profile));
    }

    @Nullable
    public Profile get(UUID uuid) {
        return profiles.get(uuid);
    }

    public static class Profile {
        public final String name;
        public final String skin;
        public final UUID uuid;

        public Profile(String name, String skin, UUID uuid) {
            this.name = name;
            this.skin = skin;
            this.uuid = uuid;
        }
    }

    /**
     * The name known in the network, else the server's name for the player.
     */
    public String getName(UUID uuid) {
        Profile profile = profiles.get(uuid);
        return profile != null ? profile.name : org.bukkit.Bukkit.getOfflinePlayer(uuid).getName();
    }
}
