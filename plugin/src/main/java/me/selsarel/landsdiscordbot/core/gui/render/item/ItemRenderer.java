package me.selsarel.landsdiscordbot.core.gui.render.item;

import java.util.List;

import me.selsarel.landsdiscordbot.core.gui.inventory.Menu;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;
import me.selsarel.landsdiscordbot.gui.item.CommandItem;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public final class ItemRenderer {

    private ItemRenderer() {
    }

    /**
     * Puts the item, built with the placeholders and list values, into the slot, or into each of
     * its slots without one, as the menu's viewer sees it; a click runs the item's commands. A
     * disabled item is left out.
     */
    public static void render(Menu menu, CommandItem item, @Nullable Integer slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, @Nullable String[] values, @Nullable String listPlaceholder, @Nullable List<String> listValues) {
        if (!item.isEnabled()) {
            return;
        }

        ItemStack built = menu.show(item.buildItem(itemStack, placeholders, values, listPlaceholder, listValues), item.containsPlaceholders);
        ItemSlots slots = item.getSlots();
        if (slot != null) {
            menu.setItem(slot, built, item.commandAction);
        } else for (int i = 0; i < slots.size(); i++) {
            menu.setItem(slots.getSlot(i), built, item.commandAction);
        }
    }
}
