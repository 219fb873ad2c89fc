/*
 * Builds player-head items from a skin URL or from a Base64 texture value, and makes items glow.
 * fromTexture decodes the value down to the skin URL and hands it to createHead. Each kind of bad
 * input ends as an IllegalArgumentException, which ItemUtil.createSkull catches.
 */
package me.selsarel.landsdiscordbot.core.item;

import com.google.gson.JsonParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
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
        // A random UUID with no name gives a profile that exists only to carry the texture.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID(), null);
        PlayerTextures textures = profile.getTextures();
        try {
            textures.setSkin(new URL(skinUrl));
        } catch (MalformedURLException e) {
            // A malformed URL is rethrown as IllegalArgumentException, the one exception type
            // callers handle.
            throw new IllegalArgumentException("Invalid skin URL: " + skinUrl, e);
        }
        profile.setTextures(textures);

        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwnerProfile(profile);
        head.setItemMeta(meta);
        return head;
    }

    /**
     * A player head showing the skin of a texture value: Base64 of
     * {"textures":{"SKIN":{"url":"..."}}}.
     */
    public static ItemStack fromTexture(String texture) {
        try {
            // Any failure along this path (bad Base64, non-object JSON, a missing textures, SKIN
            // or url key) is a RuntimeException and is caught below.
            String json = new String(Base64.getDecoder().decode(texture.trim()), StandardCharsets.UTF_8);
            return createHead(JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("textures")
                    .getAsJsonObject("SKIN").get("url").getAsString());
        } catch (RuntimeException e) {
            // Also wraps the IllegalArgumentException from createHead, so the message names the
            // texture value instead of the URL.
            throw new IllegalArgumentException("Invalid skin texture: " + texture, e);
        }
    }

    /**
     * Makes the item shine as if enchanted, without showing an enchantment.
     */
    public static void addGlow(ItemMeta meta) {
        // Level 1 of UNBREAKING gives the glint. The true flag lets the enchantment apply to any
        // item, and HIDE_ENCHANTS keeps it out of the tooltip.
        meta.addEnchant(Enchantment.UNBREAKING, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    }
}
