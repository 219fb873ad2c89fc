/*
 * Turns one item section of a menu layout into a displayed stack. The constructor reads slot,
 * material, name and lore, and createItem builds the stack from them with placeholders filled in
 * and & colour codes translated.
 */
package me.selsarel.landsdiscordbot.lib.gui.view.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.selsarel.landsdiscordbot.core.LandsPlugin;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.Nullable;

/**
 * An item as a menu's layout configures it: slots, material, name and lore.
 */
public class BaseItem {
    public final List<Integer> slots;
    private final Material material;
    private final String name;
    private final List<String> lore;

    public BaseItem(ConfigurationSection section) {
        // Without a slot key the list is empty, so the item appears only where addItem is given a
        // slot.
        this.slots = parseSlots(section.get("slot"));
        // PAPER by default, matched in upper case; an unknown name throws
        // IllegalArgumentException.
        this.material = Material.valueOf(section.getString("material", "PAPER").toUpperCase(Locale.ROOT));
        this.name = section.getString("name", "");
        this.lore = section.getStringList("lore");
    }

    /**
     * Slots as "4", "0-8" or "1,3,5-7"; a bad part is logged and left out.
     */
    public static List<Integer> parseSlots(@Nullable Object value) {
        List<Integer> slots = new ArrayList<>();
        if (value != null) {
            for (String part : value.toString().split(",")) {
                try {
                    String[] range = part.trim().split("-");
                    // A single number is its own range, so "4" gives 4 and "5-7" gives 5, 6 and 7;
                    // a reversed range such as "7-5" adds nothing and is not logged.
                    for (int i = Integer.parseInt(range[0]); i <= Integer.parseInt(range[range.length - 1]); i++) {
                        slots.add(i);
                    }
                } catch (NumberFormatException e) {
                    // An empty part, as in "1,,3", fails to parse and is logged here.
                    LandsPlugin.logWarning("Invalid slot: " + part);
                }
            }
        }
        return slots;
    }

    /**
     * The configured stack, or a copy of the given one, with the configured name and lore.
     */
    public ItemStack createItem(@Nullable ItemStack itemStack, @Nullable String[] placeholders, @Nullable String[] values, @Nullable String placeholderList, @Nullable List<String> valueList) {
        // A given stack is cloned, so the caller's stack keeps its own name and lore.
        ItemStack item = itemStack == null ? new ItemStack(material) : itemStack.clone();
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(format(name, placeholders, values));
        List<String> lines = new ArrayList<>();
        for (String line : lore) {
            // A lore line holding placeholderList becomes one line per entry of valueList, each
            // also run through the placeholders. With valueList ["A", "B"], the line "- %m%" and
            // placeholderList "%m%" give "- A" and "- B"; an empty valueList drops the line.
            if (placeholderList != null && valueList != null && line.contains(placeholderList)) {
                valueList.forEach(v -> lines.add(format(line.replace(placeholderList, v), placeholders, values)));
            } else {
                lines.add(format(line, placeholders, values));
            }
        }
        meta.setLore(lines);
        item.setItemMeta(meta);
        return item;
    }

    private static String format(String text, String[] placeholders, String[] values) {
        // replaceEach returns the text unchanged when either array is null, and throws
        // IllegalArgumentException when the two arrays differ in length.
        return ChatColor.translateAlternateColorCodes('&', StringUtils.replaceEach(text, placeholders, values));
    }
}
