package me.selsarel.landsdiscordbot.library.gui.config.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;
import me.selsarel.landsdiscordbot.core.util.slot.SingleSlotRange;
import me.selsarel.landsdiscordbot.gui.action.EnchantmentLevel;
import me.selsarel.landsdiscordbot.gui.item.ItemType;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The config of a menu item placed on slots.
 */
public class SlotItemConfig extends MenuItemConfig {
    private final ItemSlots slots;
    private ItemSlots fitted;

    public SlotItemConfig(@NotNull ItemType itemType, String id, @NotNull String materialString, @NotNull String name, @NotNull List<String> lore, boolean containsPAPI, boolean enchanted, int amount, @Nullable Integer modelData, boolean enabled, @Nullable Map<String, Object> data, @Nullable Consumer<Player> commandAction, boolean inheritsItemStack, Object[] setSound, Collection<EnchantmentLevel> enchantments, boolean hideAttributes, boolean skin, @NotNull ItemSlots slots) {
        super(itemType, id, materialString, name, lore, containsPAPI, enchanted, amount, modelData, enabled, data, commandAction, inheritsItemStack, setSound, enchantments, hideAttributes, skin);
        this.slots = slots;
        this.fitted = slots;
    }

    /**
     * The slots, as fitted to the last menu.
     */
    public ItemSlots getSlots() {
        return fitted;
    }

    /**
     * Slots past the menu's end go to the first slot, as in a menu that doesn't auto-correct.
     */
    @Override
    public void fitToMenu(int size) {
        fitted = slots.exceeds(size) ? new SingleSlotRange(0) : slots;
    }
}
