// Stand-in for the Bukkit API: an inventory, its slots numbered from 0.
package org.bukkit.inventory;

public interface Inventory {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    void clear();

    InventoryHolder getHolder();

    int getSize();
}
