package me.selsarel.landsdiscordbot.gui.item;

import me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.PvnLz;
import me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.RmGKb;

/**
 * The menu-item configs (the 006 part's) of the GUI file's items.
 */
public final class MenuItemConfigs {

    private MenuItemConfigs() {
    }

    /**
     * The config with the item's id, material, name, lore, look and slots; one without slots for a
     * child item. A long material is a head: of the skin at a URL, else of a texture value.
     */
    public static PvnLz of(BaseItem item) {
        boolean skin = item.materialString.startsWith("http");
        if (item instanceof DefaultItem) {
            return new PvnLz(item.itemType, item.itemId, item.materialString, item.displayName, item.lore, item.containsPlaceholders, item.enchanted, item.amount,
                    item.modelData, item.isEnabled(), item.getData(), null, item.inheritsItemStack, item.sound, item.enchantments, item.hideAttributes, skin);
        }
        return new RmGKb(item.itemType, item.itemId, item.materialString, item.displayName, item.lore, item.containsPlaceholders, item.enchanted, item.amount,
                item.modelData, item.isEnabled(), item.getData(), null, item.inheritsItemStack, item.sound, item.enchantments, item.hideAttributes, skin, item.getSlots());
    }
}
