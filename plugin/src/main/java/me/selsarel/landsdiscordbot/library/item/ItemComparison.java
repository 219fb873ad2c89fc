package me.selsarel.landsdiscordbot.library.item;

import org.bukkit.inventory.ItemStack;

/**
 * Compares item stacks.
 */
public final class ItemComparison {

    private ItemComparison() {
    }

    /**
     * Whether the two stacks hold the same item, whatever their amounts.
     */
    public static boolean isSimilar(ItemStack first, ItemStack second) {
        return first != null && first.isSimilar(second);
    }
}
