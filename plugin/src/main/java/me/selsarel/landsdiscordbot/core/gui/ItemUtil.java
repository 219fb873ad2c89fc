package me.selsarel.landsdiscordbot.core.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.item.ItemStackUtil;
import me.selsarel.landsdiscordbot.core.util.KeyUtil;
import me.selsarel.landsdiscordbot.library.item.ItemSerializer;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Items of the GUI files.
 */
public final class ItemUtil {

    private static final Pattern COLOR_CODE = Pattern.compile("&[0-9a-fk-or]");

    private ItemUtil() {
    }

    /**
     * A player head with the skin at a URL or of a texture value; a plain head, with a warning, for
     * neither.
     */
    public static ItemStack createSkull(String value) {
        try {
            return value.startsWith("http") ? ItemStackUtil.createHead(value) : ItemStackUtil.fromTexture(value);
        } catch (IllegalArgumentException e) {
            LandsPlugin.logWarning("Invalid skull: " + value);
            return new ItemStack(Material.PLAYER_HEAD);
        }
    }

    /**
     * Colours the lines and wraps those longer than maxLength characters; a wrapped part starts
     * with the last colour code before it.
     */
    public static List<String> wrapLore(List<String> lore, int maxLength) {
        List<String> wrapped = new ArrayList<>();
        for (String line : lore) {
            String color = "";
            for (String part : WordUtils.wrap(line, maxLength, "\n", true).split("\n")) {
                wrapped.add(KeyUtil.colorize(color + part));
                Matcher matcher = COLOR_CODE.matcher(color + part);
                while (matcher.find()) {
                    color = matcher.group();
                }
            }
        }
        return wrapped;
    }

    /**
     * An item from its serialized form (see ItemSerializer), else a head of the skin URL or texture.
     */
    public static ItemStack fromString(String value) {
        ItemStack item = value.startsWith("http") ? null : ItemSerializer.deserialize(value);
        return item != null ? item : createSkull(value);
    }

    public static void addGlow(ItemMeta meta) {
        ItemStackUtil.addGlow(meta);
    }
}
