/*
 * Places one item object across its config's slot range in an ItemMenu, on every slot or only on
 * those a predicate accepts, and clears that range again. Each method calls getSlots() again each
 * time it runs.
 */
package me.selsarel.landsdiscordbot.library.gui.item.menu;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.library.gui.config.item.SlotItemConfig;
import me.selsarel.landsdiscordbot.library.gui.menu.ItemMenu;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Item that occupies every slot yielded by its config's getSlots().
 */
public abstract class PlaceableItem extends MenuItem<SlotItemConfig> {

    protected PlaceableItem(@Nullable Predicate<InventoryClickEvent> action, SlotItemConfig menuItemConfigBase, @Nullable ItemStack itemStack, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        super(menuItemConfigBase, itemStack, action, placeholders, values, placeholderList, valueList);
    }

    @Override
    protected void addToMenu(@NotNull ItemMenu menu) {
        // allMatch acts as a plain loop here: the lambda always returns true, so every slot is
        // visited.
        this.config.getSlots().allMatch((slot) -> {
            menu.placeItem(slot, this);
            return true;
        });
    }

    /**
     * Slots the predicate rejects are left as they are.
     */
    protected void addToMenu(@NotNull ItemMenu menu, Predicate<Integer> predicate) {
        // TimedItem passes its own range's contains here when it puts a previous item back.
        this.config.getSlots().allMatch((slot) -> {
            // A rejected slot is skipped, but the loop goes on because the lambda still returns
            // true.
            if (predicate.test(slot)) {
                menu.placeItem(slot, this);
            }
            return true;
        });
    }

    /**
     * Clears every slot in the range, whatever item now sits there.
     */
    protected final void removeFromMenu(@NotNull ItemMenu menu) {
        this.config.getSlots().allMatch((slot) -> {
            menu.removeItem(slot);
            return true;
        });
    }
}
