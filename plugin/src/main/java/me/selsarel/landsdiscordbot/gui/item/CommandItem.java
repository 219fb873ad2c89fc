/*
 * Adds to BaseItem an optional click handler taken from the constructor, and makes each subclass
 * say whether the item auto-applies. Every other argument is passed straight through to BaseItem,
 * so material resolution and meta stamping happen there before the handler is stored.
 */
package me.selsarel.landsdiscordbot.gui.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.gui.action.EnchantmentLevel;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CommandItem extends BaseItem {
    @Nullable
    public final Consumer<InventoryClickEvent> commandAction;

    public CommandItem(@NotNull ItemType itemType,
                       String id,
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
                modelData, enabled, data, inheritsItemStack, setSound, enchantments, hideAttributes);
        this.commandAction = commandAction;
    }

    public abstract boolean isAutoApply();
}
