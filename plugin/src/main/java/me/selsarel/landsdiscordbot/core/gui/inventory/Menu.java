/*
 * An inventory menu whose items are rebuilt by a renderer callback. Each item can carry a click
 * action, kept by slot in a map. refresh clears the items and the actions, then runs the renderer,
 * which fills both again through setItem. open records the viewer before refreshing, so show can
 * parse placeholders for that player. A single static ClickListener, registered on the first open,
 * cancels every click in a menu's view and runs the action of the clicked slot.
 */
package me.selsarel.landsdiscordbot.core.gui.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.messages.placeholder.PlaceholderParser;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.Nullable;

/**
 * An inventory menu: the renderer puts its items in, each with what a click on it does. Clicks
 * never move items.
 */
public class Menu implements OpenMenu, InventoryHolder {
    /**
     * The plug-in instance the ClickListener was registered for. A new plug-in instance gets a
     * listener of its own, and repeated opens don't register it again.
     */
    private static Plugin listening;

    private final Inventory inventory;
    private final Consumer<Menu> renderer;
    /**
     * Keys are slot indexes of this inventory, which ClickListener looks up by raw slot.
     */
    private final Map<Integer, Consumer<InventoryClickEvent>> actions = new HashMap<>();
    @Nullable
    private Player viewer;

    public Menu(int size, String title, Consumer<Menu> renderer) {
        this.inventory = Bukkit.createInventory(this, size, title);
        this.renderer = renderer;
        // The first render happens here, before any viewer exists, so show returns items unparsed
        // at this point.
        refresh();
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void setItem(int slot, ItemStack item, @Nullable Consumer<InventoryClickEvent> action) {
        inventory.setItem(slot, item);
        // A null action clears any action left in the slot by an earlier setItem.
        if (action == null) {
            actions.remove(slot);
        } else {
            actions.put(slot, action);
        }
    }

    @Override
    public void refresh() {
        inventory.clear();
        actions.clear();
        renderer.accept(this);
    }

    /**
     * Shows the items anew for the player, then opens the menu.
     */
    public void open(Player player) {
        Plugin plugin = LandsPlugin.getInstance().getPlugin();
        if (listening != plugin) {
            listening = plugin;
            Bukkit.getPluginManager().registerEvents(new ClickListener(), plugin);
        }
        // Set before refresh so that the renderer's show calls parse placeholders for this player.
        viewer = player;
        refresh();
        player.openInventory(inventory);
    }

    /**
     * The item as the player the menu was last opened for sees it: for an item marked as holding
     * placeholders, a copy with its name and lore parsed for that player.
     */
    public ItemStack show(ItemStack item, boolean placeholders) {
        if (!placeholders || viewer == null) {
            return item;
        }
        // Works on a clone so the item passed in keeps its placeholders for later renders or other
        // viewers.
        ItemStack shown = item.clone();
        ItemMeta meta = shown.getItemMeta();
        PlaceholderParser parser = LandsPlugin.getInstance().getPlaceholderParser();
        if (meta.getDisplayName() != null) {
            meta.setDisplayName(parser.parse(viewer, meta.getDisplayName()));
        }
        if (meta.getLore() != null) {
            meta.setLore(meta.getLore().stream().map(line -> parser.parse(viewer, line)).toList());
        }
        shown.setItemMeta(meta);
        return shown;
    }

    public static class ClickListener implements Listener {
        @EventHandler
        public void onClick(InventoryClickEvent e) {
            // getInventory is the top inventory, so clicks in the player's own inventory are also
            // cancelled while a menu is open.
            if (e.getInventory().getHolder() instanceof Menu menu) {
                e.setCancelled(true);
                // Raw slots below the menu's size are its own slots; in a 27-slot menu, raw slot
                // 30 lies in the player's inventory and finds no action.
                Consumer<InventoryClickEvent> action = menu.actions.get(e.getRawSlot());
                if (action != null) {
                    action.accept(e);
                }
            }
        }
    }
}
