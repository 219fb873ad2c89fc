package me.selsarel.landsdiscordbot.library.gui;

import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The textual item format: {@code MATERIAL} or {@code MATERIAL:amount}, the name in any case.
 */
public final class ItemParser {

    private ItemParser() {
    }

    /**
     * Parses an item, or returns null for an unknown material or a bad amount.
     */
    public static ItemStack parse(String data) {
        String[] parts = data.trim().split(":");
        try {
            Material material = Material.valueOf(parts[0].trim().toUpperCase(Locale.ROOT));
            return new ItemStack(material, parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
