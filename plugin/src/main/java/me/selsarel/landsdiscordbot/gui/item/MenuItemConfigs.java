package me.selsarel.landsdiscordbot.gui.item;

import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.library.gui.config.item.MenuItemConfig;
import me.selsarel.landsdiscordbot.library.gui.config.item.SlotItemConfig;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * The menu-item configs of the GUI file's items.
 */
public final class MenuItemConfigs {

    private MenuItemConfigs() {
    }

    /**
     * The config with the item's id, material, name, lore, look, click and slots; one without slots
     * for a child item. A long material is a head of the skin at a URL, else the stack the item
     * made of it: a serialized item or a texture head.
     */
    public static MenuItemConfig of(BaseItem item) {
        boolean skin = item.materialString.startsWith("http");
        boolean made = !skin && item.materialString.length() >= 30;
        String material = made ? item.itemStack.getType().name() : item.materialString;
        Consumer<Player> click = item instanceof CommandItem command && command.commandAction instanceof PlayerClick playerClick ? playerClick.action() : null;
        MenuItemConfig config = item instanceof DefaultItem
                ? new MenuItemConfig(item.itemType, item.itemId, material, item.displayName, item.lore, item.containsPlaceholders, item.enchanted, item.amount,
                item.modelData, item.isEnabled(), item.getData(), click, item.inheritsItemStack, item.sound, item.enchantments, item.hideAttributes, skin)
                : new SlotItemConfig(item.itemType, item.itemId, material, item.displayName, item.lore, item.containsPlaceholders, item.enchanted, item.amount,
                item.modelData, item.isEnabled(), item.getData(), click, item.inheritsItemStack, item.sound, item.enchantments, item.hideAttributes, skin, item.getSlots());
        if (made) {
            config.itemStack = item.itemStack.clone();
        }
        return config;
    }

    /**
     * An item's click: what it runs for the player who clicked, in a GUI-file menu and in an ItemMenu.
     */
    public record PlayerClick(Consumer<Player> action) implements Consumer<InventoryClickEvent> {
        @Override
        public void accept(InventoryClickEvent e) {
            action.accept((Player) e.getWhoClicked());
        }
    }
}
