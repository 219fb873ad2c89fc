/*
 * Gives a concrete item that is bound to no inventory slot and never auto-applies. Such items can
 * still be built and rendered through BaseItem. The create factory builds the simplest form from
 * just an id, a material and a name, with no lore, no click action, no sound, no data and
 * attribute hiding on.
 */
package me.selsarel.landsdiscordbot.gui.item;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.gui.action.EnchantmentLevel;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultItem extends CommandItem {
    /**
     * Shared slot set that holds nothing: it has size 0, matches no predicate and never exceeds
     * any bound.
     */
    public static final ItemSlots EMPTY_SLOTS = new ItemSlots() {
        @Override
        public boolean contains(int i) {
            return false;
        }

        @Override
        public ItemSlots resize(int size, int modify) {
            // Resizing makes no sense for an item without slots, so it fails instead of returning
            // a set.
            throw new IllegalStateException("Not supported for unbound items");
        }

        @Override
        public boolean anyMatch(@NotNull Predicate<Integer> predicate) {
            return false;
        }

        @Override
        public int getSlot(int i) {
            return 0;
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public boolean exceeds(int bounds) {
            return false;
        }
    };

    /**
     * The sound array {null, 0F, 0F} keeps playSound silent while still matching its index layout;
     * the material name is always short, so BaseItem resolves it by name, and hideAttributes is
     * true.
     */
    public static DefaultItem create(String id, Material material, String displayName) {
        return new DefaultItem(ItemType.NORMAL,
                id,
                material.toString(),
                displayName,
                Collections.emptyList(),
                false,
                false,
                1,
                null,
                true,
                Collections.emptyMap(),
                null,
                false,
                new Object[]{null, 0F, 0F},
                Collections.emptyList(),
                true);
    }

    public DefaultItem(@NotNull ItemType itemType,
                       @NotNull String id,
                       @NotNull String materialString,
                       @NotNull String name,
                       @NotNull List<String> lore,
                       boolean containsPAPI,
                       boolean enchanted,
                       int amount,
                       @Nullable Integer modelData,
                       boolean enabled,
                       @Nullable Map<String, Object> data,
                       @Nullable Consumer<InventoryClickEvent> commandAction,
                       boolean inheritsItemStack,
                       Object[] setSound,
                       Collection<EnchantmentLevel> enchantments,
                       boolean hideAttributes) {

        super(itemType, id, materialString, name, lore, containsPAPI, enchanted, amount,
                modelData, enabled, data, commandAction, inheritsItemStack,
                setSound, enchantments, hideAttributes);
    }

    @Override
    public @NotNull ItemSlots getSlots() {
        return EMPTY_SLOTS;
    }

    @Override
    public final boolean isAutoApply() {
        return false;
    }
}
