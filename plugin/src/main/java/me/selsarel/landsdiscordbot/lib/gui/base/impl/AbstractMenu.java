/*
 * Builds an inventory menu from its section of menus.yml and keeps it in step with clicks. setup
 * reads the section once, parses the item configs and list slots, creates the inventory with this
 * menu as holder and registers the shared listener. open, refresh and any click whose action
 * returns true all go through draw. draw empties the slot map and the inventory, lets the subclass
 * reload its data, and fills the list slots of the current page through handleClick. It then calls
 * onOpen and onUpdate, where subclasses place their fixed items with addItem.
 */
package me.selsarel.landsdiscordbot.lib.gui.base.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.lib.gui.base.Menu;
import me.selsarel.landsdiscordbot.lib.gui.element.item.MenuItem;
import me.selsarel.landsdiscordbot.lib.gui.view.item.BaseItem;
import me.selsarel.landsdiscordbot.lib.gui.view.layout.MenuView;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.jetbrains.annotations.Nullable;

/**
 * An inventory menu laid out by its section of the menu file (title, rows, items, the list slots).
 * Each drawing places the list entries of the page through {@link #handleClick(int, int)}, then
 * {@link #onOpen()}; a click runs the clicked item's action.
 */
public abstract class AbstractMenu implements Menu<AbstractMenu, AbstractMenu, BaseItem, MenuItem<BaseItem>>, MenuView<BaseItem, MenuItem<BaseItem>>, InventoryHolder {
    public static final String FILE = "menus.yml";
    /**
     * Layouts parsed from FILE and shared by every menu; loadedFor is the plugin instance they
     * were read for, so a different instance makes layouts() read the file again.
     */
    private static YamlConfiguration layouts;
    private static JavaPlugin loadedFor;
    /**
     * Plugin manager the click and close listener was registered with; listen() compares against
     * it so the listener is registered once per manager instead of once per menu.
     */
    private static PluginManager listening;

    /**
     * Key of this menu's section in menus.yml.
     */
    protected final String id;
    protected final PlayerData playerData;
    /**
     * Player the menu is about; the two-argument constructor makes it the viewing player.
     */
    protected final PlayerData target;
    /**
     * Item configs of the section by key, filled by setup and looked up by addItem.
     */
    private final Map<String, BaseItem> configs = new HashMap<>();
    /**
     * Items of the current drawing by slot; a click looks up the clicked slot here, and draw
     * clears it before each drawing.
     */
    private final Map<Integer, MenuItem<BaseItem>> items = new HashMap<>();
    /**
     * Slots of the paged list in order; stays empty when the section has no list key, so no list
     * entries are drawn.
     */
    private List<Integer> listSlots = List.of();
    /**
     * Null until setup has run; open uses that to run setup lazily.
     */
    private Inventory inventory;
    /**
     * Page shown, counting from 1.
     */
    protected int page = 1;

    protected AbstractMenu(String id, PlayerData playerData) {
        this(id, playerData, playerData);
    }

    protected AbstractMenu(String id, PlayerData playerData, PlayerData target) {
        this.id = id;
        this.playerData = playerData;
        this.target = target;
    }

    /**
     * Reads the layout, makes the inventory and draws the first page; {@link #open(int)} does it
     * first if it was not done.
     */
    protected void setup() {
        ConfigurationSection section = layouts().getConfigurationSection(id);
        if (section == null) {
            throw new IllegalStateException("No menu " + id + " in " + FILE);
        }
        ConfigurationSection itemSection = section.getConfigurationSection("items");
        // An item whose config throws, such as one with an unknown material, is logged and
        // skipped, so addItem later finds no config for that key.
        for (String key : itemSection == null ? List.<String>of() : itemSection.getKeys(false)) {
            try {
                configs.put(key, new BaseItem(itemSection.getConfigurationSection(key)));
            } catch (RuntimeException e) {
                LandsPlugin.logWarning("Invalid item " + id + "." + key + ": " + e);
            }
        }
        listSlots = BaseItem.parseSlots(section.get("list"));
        // The size is 9 times rows, so the default of 3 rows gives 27 slots; a non-numeric rows
        // value throws NumberFormatException. The title defaults to the id and has & colour codes
        // translated.
        inventory = Bukkit.createInventory(this, 9 * Integer.parseInt(section.getString("rows", "3")), ChatColor.translateAlternateColorCodes('&', section.getString("title", id)));
        // The listener finds this menu through the inventory's holder, which is why the inventory
        // is created with this as holder.
        listen();
        draw();
    }

    /**
     * Synchronized so that menus set up at the same time share one read of the file.
     */
    private static synchronized YamlConfiguration layouts() {
        JavaPlugin plugin = LandsPlugin.getInstance().getPlugin();
        if (loadedFor != plugin) {
            loadedFor = plugin;
            File file = new File(plugin.getDataFolder(), FILE);
            // A copy in the data folder is read in preference to the bundled resource, decoded as
            // UTF-8.
            try (InputStream in = file.exists() ? new FileInputStream(file) : plugin.getResource(FILE); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                layouts = YamlConfiguration.loadConfiguration(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Couldn't read " + FILE, e);
            }
        }
        return layouts;
    }

    private static synchronized void listen() {
        if (listening != Bukkit.getPluginManager()) {
            listening = Bukkit.getPluginManager();
            listening.registerEvents(new Listener() {
                @EventHandler
                public void onClick(InventoryClickEvent e) {
                    // The click is cancelled before the item's action runs, so no stack can be
                    // moved into or out of the menu.
                    if (e.getInventory().getHolder() instanceof AbstractMenu menu) {
                        e.setCancelled(true);
                        menu.click(e);
                    }
                }

                @EventHandler
                public void onClose(InventoryCloseEvent e) {
                    if (e.getInventory().getHolder() instanceof AbstractMenu menu) {
                        menu.onClose();
                    }
                }
            }, LandsPlugin.getInstance().getPlugin());
        }
    }

    private void draw() {
        items.clear();
        inventory.clear();
        refreshData();
        int count = getItemCount();
        // Each page shows listSlots.size() entries, starting at index (page - 1) *
        // listSlots.size(), and the loop stops at the last list slot or the last entry. With 7
        // list slots, page 2 and 10 entries, indices 7, 8 and 9 go to the first three list slots.
        for (int i = 0; i < listSlots.size() && (page - 1) * listSlots.size() + i < count; i++) {
            handleClick(listSlots.get(i), (page - 1) * listSlots.size() + i);
        }
        // Fixed items are placed after the list, so an item configured on a list slot replaces
        // that entry.
        onOpen();
        onUpdate();
    }

    private void click(InventoryClickEvent e) {
        // A slot with no item, or an action returning false, leaves the menu as drawn.
        MenuItem<BaseItem> item = items.get(e.getSlot());
        if (item != null && item.onClick(e)) {
            draw();
        }
    }

    @Override
    public void addItem(String key, @Nullable Integer slot, @Nullable ItemStack itemStack, @Nullable String[] placeholders, @Nullable Callable<String[]> values, @Nullable String placeholderList, @Nullable Callable<List<String>> valueList, @Nullable Predicate<InventoryClickEvent> action) {
        BaseItem config = configs.get(key);
        if (config == null) {
            LandsPlugin.logWarning("No item " + key + " in menu " + id);
            return;
        }
        try {
            // The value callables run here, once per placement, and one MenuItem is shared by all
            // its slots. An exception from them or from building the stack is logged and the item
            // is not placed.
            MenuItem<BaseItem> item = new MenuItem<>(config, config.createItem(itemStack, placeholders, values == null ? null : values.call(), placeholderList, valueList == null ? null : valueList.call()), action);
            // An explicit slot replaces all the configured slots.
            for (int s : slot == null ? config.slots : List.of(slot)) {
                items.put(s, item);
                inventory.setItem(s, item.getDisplayItem());
            }
        } catch (Exception e) {
            LandsPlugin.logError("Failed to add item " + key + " to menu " + id, e);
        }
    }

    @Override
    public AbstractMenu getView() {
        return this;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public void open(int page) {
        // The first open runs setup, which already draws page 1; the requested page is then set
        // and drawn again.
        if (inventory == null) {
            setup();
        }
        this.page = page;
        draw();
        Player player = playerData.getPlayer();
        // The inventory is opened only when the player is not already viewing it, so a menu that
        // is open is just redrawn in place.
        if (player != null && !isViewedBy(player)) {
            player.openInventory(inventory);
        }
    }

    @Override
    public void close() {
        Player player = playerData.getPlayer();
        if (player != null && isViewedBy(player)) {
            player.closeInventory();
        }
    }

    /**
     * Draws the menu again if its player still has it open.
     */
    public void refresh() {
        Player player = playerData.getPlayer();
        if (player != null && isViewedBy(player)) {
            draw();
        }
    }

    private boolean isViewedBy(Player player) {
        InventoryView view = player.getOpenInventory();
        // Compares by identity with this menu's own inventory, so another menu built from the same
        // layout does not count.
        return view != null && view.getTopInventory() == inventory;
    }

    protected void onOpen() {
    }

    protected void refreshData() {
    }

    /**
     * With this default of 0, draw places no list entries.
     */
    protected int getItemCount() {
        return 0;
    }

    /**
     * Places the list entry of the index at the slot.
     */
    protected void handleClick(int slot, int index) {
    }

    /**
     * Runs after each drawing.
     */
    public void onUpdate() {
    }

    /**
     * Runs when the player closes the menu.
     */
    public void onClose() {
    }
}
