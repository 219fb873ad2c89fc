/*
 * Converts lists of Bukkit item stacks to and from a JSON array of strings, and back. toJson first
 * merges similar stacks, then serializes each one. fromJson deserializes each string and then
 * splits oversized stacks back to their maximum stack size. Plain items become "TYPE:amount",
 * while items with meta or enchantments become Base64 of the item's serialized map. Both
 * mergeStacks and splitStacks change the amounts of the ItemStack objects they are given.
 */
package me.selsarel.landsdiscordbot.library.item;

import com.google.gson.JsonArray;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.selsarel.landsdiscordbot.library.LibraryCore;
import me.selsarel.landsdiscordbot.library.gui.ItemParser;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class ItemSerializer {

    @Nullable
    public static JsonArray toJson(List<ItemStack> items) throws IllegalStateException {
        // An empty list gives null, not an empty array, so callers must handle null.
        if (items.isEmpty()) {
            return null;
        }

        JsonArray jsonArray = new JsonArray();
        // A stack whose serialize call fails returns null here and is dropped without a
        // placeholder.
        for (ItemStack stack : mergeStacks(items)) {
            String s = serialize(stack);
            if (s != null) {
                jsonArray.add(s);
            }
        }

        return jsonArray;
    }

    public static List<ItemStack> splitStacks(List<ItemStack> items) {
        List<ItemStack> res = new ArrayList<>();

        for (ItemStack item : items) {
            // For example, an amount of 130 with a max of 64 adds 64, leaves 66, adds 64 again,
            // and leaves 2 for the final add, giving 64, 64, 2.
            int max = item.getMaxStackSize();
            // Unknown max stack size, item is skipped
            if (max == -1) {
                continue;

            }
            // Needs to be split
            if (item.getAmount() > max) {
                while (item.getAmount() > max) {
                    // Create and add new stack with max stack size amount to list
                    ItemStack itemStack = item.clone();
                    itemStack.setAmount(max);
                    res.add(itemStack);
                    // Reduce amount of stack by max amount
                    item.setAmount(item.getAmount() - max);
                }
            }

            // The input object itself is added last, holding either its unchanged amount or the
            // remainder after splitting.
            res.add(item);
        }

        return res;
    }

    public static Collection<ItemStack> mergeStacks(List<ItemStack> items) {
        Collection<ItemStack> res = new ArrayList<>();
        // Indexes whose amounts were already absorbed into an earlier stack, so that they are
        // neither emitted nor merged again.
        Set<Integer> done = new HashSet<>();

        // Loop over all stacks. Side note: This is not a performance friendly way to do this.
        for (int i = 0; i < items.size(); i++) {
            if (!done.contains(i)) {
                ItemStack item = items.get(i);

                for (int j = 0; j < items.size(); j++) {
                    if (i == j || done.contains(j)) continue;
                    ItemStack check = items.get(j);
                    // Same so increase amount of first item
                    if (ItemComparison.isSimilar(item, check)) {
                        // Given A(10), B(5), A(3), the first A becomes 13 and index 2 is skipped,
                        // giving A(13), B(5). The merged amount may exceed the max stack size, and
                        // fromJson's split corrects that on load.
                        item.setAmount(item.getAmount() + check.getAmount());
                        done.add(j);
                    }
                }

                res.add(item);
                done.add(i);
            }
        }

        return res;
    }

    // Also makes sure all items get split to their correct stack size
    public static List<ItemStack> fromJson(@NotNull JsonArray jsonArray) {
        List<ItemStack> items = new ArrayList<>();

        jsonArray.forEach(element -> {
            ItemStack itemStack = deserialize(element.getAsString());
            if (itemStack != null) {
                items.add(itemStack);
            }
        });

        return splitStacks(items);
    }

    // The serialized data can be deserialized by deserialize. If the method returns null, JsonNull should be
    // used if saved to a json object
    @Nullable
    public static String serialize(@Nullable ItemStack itemStack) {
        if (itemStack == null) {
            return null;
        }
        // Only meta or enchantments need the full object stream; other items round-trip through
        // their type name and amount alone.
        if (itemStack.hasItemMeta() || !itemStack.getEnchantments().isEmpty()) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(outputStream);
                dataOutput.writeObject(itemStack.serialize());

                dataOutput.close();
                return Base64Coder.encodeLines(outputStream.toByteArray());
            } catch (Throwable e) {
                LibraryCore.logError("Failed to serialize item.", e);
                return null;
            }
        }

        // For example "STONE:32", which deserialize recognises by splitting on the colon into
        // exactly two parts.
        return itemStack.getType().toString() + ":" + itemStack.getAmount();
    }

    @Nullable
    public static ItemStack deserialize(@Nullable String data) {
        if (data == null) {
            return null;
        }
        String[] d = data.split(":");

        // An unknown material or a non-numeric amount throws IllegalArgumentException
        // (NumberFormatException is a subclass), returning null without logging.
        if (d.length == 2) {
            try {
                Material material = Material.valueOf(d[0]);
                return new ItemStack(material, Integer.parseInt(d[1]));
            } catch (IllegalArgumentException ex) {
                return null;
            }
        }

        try {
            // Any string without exactly one colon is assumed to be Base64 of a Bukkit object
            // stream holding the map written by serialize.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64Coder.decodeLines(data));
            BukkitObjectInputStream dataInput = new BukkitObjectInputStream(inputStream);
            Map<String, Object> map = (Map<String, Object>) dataInput.readObject();
            return ItemStack.deserialize(map);
        } catch (StreamCorruptedException e) {
            // Not Bukkit serialized data, try the other item format
            return ItemParser.parse(data);
        } catch (Throwable e) {
            // Any other failure falls back to reading the whole string as a bare material name
            // with the default amount of one. The original error is logged only if that also
            // fails.
            try {
                Material material = Material.valueOf(data);
                return new ItemStack(material);
            } catch (IllegalArgumentException e1) {
                LibraryCore.logError("Failed to deserialize item.", e);
                return null;
            }
        }
    }
}
