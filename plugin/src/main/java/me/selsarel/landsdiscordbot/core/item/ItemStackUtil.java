package me.selsarel.landsdiscordbot.core.item;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public final class ItemStackUtil {

    private ItemStackUtil() {
    }

    /**
     * A player head showing the skin at the URL.
     */
    public static ItemStack createHead(String skinUrl) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID(), null);
        PlayerTextures textures = profile.getTextures();
        try {
            textures.setSkin(new URL(skinUrl));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid skin URL: " + skinUrl, e);
        }
        profile.setTextures(textures);

        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwnerProfile(profile);
        head.setItemMeta(meta);
        return head;
    }
}
