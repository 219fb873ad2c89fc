package me.selsarel.landsdiscordbot.library.item;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Puts items into inventories.
 */
public final class InventoryFiller {

    private InventoryFiller() {
    }

    /**
     * Adds the amount of the item: onto stacks of the same item first, then into empty slots, each
     * up to a full stack. What doesn't fit is left out.
     */
    public static void addItem(Inventory inventory, ItemStack item, int amount) {
        for (int pass = 0; pass < 2; pass++) {
            for (int slot = 0; slot < inventory.getSize() && amount > 0; slot++) {
                ItemStack current = inventory.getItem(slot);
                if (pass == 0 ? ItemComparison.isSimilar(current, item) : current == null) {
                    int had = current == null ? 0 : current.getAmount();
                    int added = Math.min(amount, item.getMaxStackSize() - had);
                    if (added > 0) {
                        ItemStack stack = item.clone();
                        stack.setAmount(had + added);
                        inventory.setItem(slot, stack);
                        amount -= added;
                    }
                }
            }
        }
    }
}
