/*
 * Gives an item bound to an explicit set of inventory slots, with a flag saying whether it
 * auto-applies. withSlots makes a copy placed at other slots by running the full constructor chain
 * again with the current field values. The copy therefore resolves its material again, keeps the
 * current enabled state, and shares this item's lore list, sound array, enchantments and click
 * action.
 */
package me.selsarel.landsdiscordbot.gui.item;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.gui.action.EnchantmentLevel;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SlotItem extends CommandItem {
    public final ItemSlots slots;
    public final boolean autoApply;

    public SlotItem(@NotNull ItemType itemType,
                    String id,
                    @NotNull String materialString,
                    @NotNull String name,
                    @NotNull List<String> lore,
                    boolean containsPAPI,
                    boolean enchanted,
                    int amount,
                    @Nullable Integer modelData,
                    @NotNull ItemSlots slots,
                    boolean enabled,
                    boolean autoApply,
                    @Nullable Map<String, Object> data,
                    @Nullable Consumer<InventoryClickEvent> commandAction,
                    boolean inheritsItemStack,
                    Object[] setSound,
                    Collection<EnchantmentLevel> enchantments,
                    boolean hideAttributes) {

        super(itemType, id, materialString, name, lore, containsPAPI, enchanted, amount,
                modelData, enabled, data, commandAction, inheritsItemStack,
                setSound, enchantments, hideAttributes);
        this.autoApply = autoApply;
        this.slots = slots;
    }

    /**
     * An empty data map is replaced by the unmodifiable empty map, so setData on such a copy
     * throws, while a non-empty map stays shared with this item and writes show in both.
     */
    public @NotNull SlotItem withSlots(@NotNull ItemSlots slots) {
        return new SlotItem(itemType,
                itemId,
                materialString,
                displayName,
                lore,
                containsPlaceholders,
                enchanted,
                amount,
                modelData,
                slots,
                enabled,
                isAutoApply(),
                data.isEmpty() ? Collections.emptyMap() : data,
                commandAction,
                inheritsItemStack,
                sound,
                enchantments,
                hideAttributes);
    }

    @Override
    public @NotNull ItemSlots getSlots() {
        return slots;
    }

    @Override
    public final boolean isAutoApply() {
        return autoApply;
    }
}
