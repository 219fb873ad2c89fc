package me.selsarel.landsdiscordbot.fqyah.bXYDl;

import org.bukkit.inventory.ItemStack;

/**
 * Compares item stacks.
 */
public final class roKh {

    private roKh() {
    }

    /**
     * Whether the two stacks hold the same item, whatever their amounts.
     */
    public static boolean pxCl(ItemStack first, ItemStack second) {
        return first != null && first.isSimilar(second);
    }
}
