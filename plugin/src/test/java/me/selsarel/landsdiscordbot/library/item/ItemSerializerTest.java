/*
 * Checks that ItemSerializer turns a list of item stacks into a JSON array and back, and what it
 * returns for empty, null, unknown and corrupt input. The BeforeAll hook starts TestCore once and
 * sends every plugin log message into the static errors list. The second test uses that list to
 * prove that only the unreadable string logs anything. The list is never cleared, so a message
 * logged by any test in this class would break that check.
 */
package me.selsarel.landsdiscordbot.library.item;

import me.selsarel.landsdiscordbot.TestCore;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;


import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;


class ItemSerializerTest {

    /**
     * Shared by every test in the class and never cleared, so it holds every log message since the
     * hook ran.
     */
    private static final List<String> errors = new ArrayList<>();

    @BeforeAll
    static void core() {
        TestCore.start();
        JavaPlugin plugin = TestCore.plugin;
        // Detaching the parent handlers keeps expected failures off the console, while the handler
        // added below still records them.
        plugin.getLogger().setUseParentHandlers(false);
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                errors.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private static ItemStack stack(Material material, int amount) {
        return new ItemStack(material, amount);
    }

    @Test
    void mergesToJsonAndSplitsBack() {
        ItemStack sword = stack(Material.DIAMOND_SWORD, 1);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Blade");
        meta.addEnchant(Enchantment.SHARPNESS, 5, true);
        sword.setItemMeta(meta);

        // The two ENDER_PEARL stacks of 10 collapse into one "ENDER_PEARL:20" entry, placed where
        // pearls first appear and ahead of STONE, so four stacks give three entries. The sword's
        // entry is checked only through the round trip below.
        JsonArray json = ItemSerializer.toJson(new ArrayList<>(List.of(stack(Material.ENDER_PEARL, 10),
                stack(Material.STONE, 3), stack(Material.ENDER_PEARL, 10), sword.clone())));
        assertEquals(3, json.size());
        assertEquals("ENDER_PEARL:20", json.get(0).getAsString());
        assertEquals("STONE:3", json.get(1).getAsString());

        // fromJson splits the merged 20 pearls into 16 + 4, because 16 is the ender pearl's stack
        // limit. The named, enchanted sword must come back equal to the original.
        assertEquals(List.of(stack(Material.ENDER_PEARL, 16), stack(Material.ENDER_PEARL, 4), stack(Material.STONE, 3), sword),
                ItemSerializer.fromJson(json));
    }

    @Test
    void nullUnknownAndCorruptData() {
        // An empty list yields null, not an empty array.
        assertNull(ItemSerializer.toJson(List.of()));
        assertNull(ItemSerializer.serialize(null));
        assertNull(ItemSerializer.deserialize(null));
        // An unknown material or a non-numeric amount returns null without logging, as the empty
        // errors check below confirms.
        assertNull(ItemSerializer.deserialize("UNOBTAINIUM:3"));
        assertNull(ItemSerializer.deserialize("STONE:many"));
        // A bare name that is not Base64, then one that decodes but is not an object stream.
        assertEquals(stack(Material.DIAMOND, 1), ItemSerializer.deserialize("DIAMOND"));
        // Both bare names fall back to a material with amount 1, and the lowercase name still
        // resolves.
        assertEquals(stack(Material.OBSIDIAN, 1), ItemSerializer.deserialize("obsidian"));
        assertTrue(errors.isEmpty());

        // Only input that fails every path logs, and it logs exactly one message.
        assertNull(ItemSerializer.deserialize("not an item!"));
        assertEquals(List.of("Failed to deserialize item."), errors);
    }
}
