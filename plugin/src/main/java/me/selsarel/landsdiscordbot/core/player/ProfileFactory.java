package me.selsarel.landsdiscordbot.core.player;

import java.util.UUID;

import org.bukkit.profile.PlayerProfile;

/**
 * Makes the profiles players' data keep their names and skins in.
 */
public interface ProfileFactory {
    PlayerProfile createProfile(UUID uuid, String name);
}
