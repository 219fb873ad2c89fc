/*
 * Tests library menu items placed into an ItemMenu from SlotItemConfig values built by config(),
 * and items taken from the GUI file that start() loads. The checks cover slot placement, list
 * placeholders spread over lore lines, click order, rebuilding on update, timed items that swap a
 * slot for a while, adding a GUI item to a plain inventory, and per-viewer placeholders.
 */
package me.selsarel.landsdiscordbot.library.gui.item.menu;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.TestPlugin;
import me.selsarel.landsdiscordbot.core.util.slot.ItemSlots;
import me.selsarel.landsdiscordbot.core.util.slot.SingleSlotRange;
import me.selsarel.landsdiscordbot.core.util.slot.SlotRangeSpan;
import me.selsarel.landsdiscordbot.library.gui.menu.ItemMenu;
import me.selsarel.landsdiscordbot.library.gui.config.item.SlotItemConfig;
import me.selsarel.landsdiscordbot.library.gui.config.menu.MenuConfig;
import me.selsarel.landsdiscordbot.gui.action.GuiManager;
import me.selsarel.landsdiscordbot.gui.item.ItemType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class MenuItemTest {

    @BeforeEach
    void start() {
        TestConfig.start();
        new GuiManager(TestCore.plugin, "gui", "en-US", 0).loadFiles();
    }

    /**
     * Every argument except id, material, name, lore, slots and consumer is fixed here;
     * placeholder handling is switched on only when the name contains '%'.
     */
    private static SlotItemConfig config(String id, String material, String name, List<String> lore, ItemSlots slots, Consumer<Player> consumer) {
        return new SlotItemConfig(ItemType.NORMAL, id, material, name, new ArrayList<>(lore), name.contains("%"), false, 1, null, true, null, consumer, false, new Object[]{null, 0f, 0f}, List.of(), true, false, slots);
    }

    private static ItemMenu menu(int size, SlotItemConfig... configs) {
        return new ItemMenu(new MenuConfig(size, configs), "Menu");
    }

    private static String name(ItemStack item) {
        return item.getItemMeta().getDisplayName();
    }

    /**
     * A 9-slot menu holds a border over slots 1 to 3, a counter item at 4 and a close item placed
     * at 7. The "far" item, whose configured span runs past the menu, is expected at slot 0. An
     * air item is expected not to be created.
     */
    @Test
    void itemsArePlacedFilledRebuiltAndClicked() {
        List<String> ran = new ArrayList<>();
        int[] count = {1};
        ItemMenu menu = menu(9, config("border", "paper", "Border", List.of(), new SlotRangeSpan(1, 3), null),
                config("info", "paper", "Count {n}", List.of("Members:", "  {list}"), new SingleSlotRange(4), p -> ran.add("consumer " + p.getName())),
                config("close", "barrier", "Close", List.of("{list}"), new SingleSlotRange(8), null),
                config("far", "stone", "Far", List.of(), new SlotRangeSpan(8, 12), null),
                config("off", "air", "Off", List.of(), new SingleSlotRange(5), null));
        SimpleItem.create(menu, "border");
        SimpleItem.create(menu, "info", null, new String[]{"{n}"}, () -> new String[]{"" + count[0]}, "{list}", () -> List.of("a", "b"), e -> {
            ran.add("action " + e.getRawSlot());
            count[0]++;
            return true;
        });
        // The explicit slot 7 replaces the configured slot 8, and the list supplier returns null,
        // so the lore shows the "none" text.
        SingleSlotItem.create(menu, "close", 7, null, null, null, "{list}", () -> null, null);
        SimpleItem.create(menu, "far");
        assertNull(SimpleItem.create(menu, "off"));
        StandinPlayer player = TestCore.server.join("Steve");
        menu.open(player);

        Inventory inventory = menu.getInventory();
        assertEquals(List.of("Border", "Border", "Border"), List.of(name(inventory.getItem(1)), name(inventory.getItem(2)), name(inventory.getItem(3))));
        assertEquals("Count 1", name(inventory.getItem(4)));
        // The list placeholder line "  {list}" becomes one line per value, each keeping the
        // two-space prefix.
        assertEquals(List.of("Members:", "  a", "  b"), inventory.getItem(4).getItemMeta().getLore());
        assertEquals(List.of("\u00a77None"), inventory.getItem(7).getItemMeta().getLore());
        assertEquals(Material.STONE, inventory.getItem(0).getType());
        assertNull(inventory.getItem(5));
        assertNull(inventory.getItem(8));

        InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), 4);
        TestCore.server.getPluginManager().callEvent(click);
        // The config's consumer runs before the item's own action, and after the action the slot
        // already shows Count 2 without an explicit update.
        assertEquals(List.of("consumer Steve", "action 4"), ran);
        assertEquals("Count 2", name(inventory.getItem(4)));
        count[0] = 5;
        // update() reads the suppliers again, so the new count 5 appears.
        menu.update();
        assertEquals("Count 5", name(inventory.getItem(4)));
    }

    @Test
    void inventoryItemOfTheGuiFileIsAddedToAPlainInventory() {
        Inventory inventory = Bukkit.createInventory(null, 4, "Chest");
        inventory.setItem(1, new ItemStack(Material.PAPER));

        // Adding 70 items from the "channel" entry: slot 0 fills to 64, the plain paper in slot 1
        // does not stack with them, and the other 6 go to slot 2.
        InventoryItem item = InventoryItem.create(inventory, 70, "channel", new String[]{"{name}"}, () -> new String[]{"Town"}, "{members}", () -> null);
        assertEquals("\u00a7eTown", name(item.getDisplayItem()));
        assertEquals(List.of("\u00a77Members: \u00a77None"), item.getDisplayItem().getItemMeta().getLore());
        assertEquals(List.of(64, 1, 6), List.of(inventory.getItem(0).getAmount(), inventory.getItem(1).getAmount(), inventory.getItem(2).getAmount()));
        assertEquals(Material.PAPER, inventory.getItem(2).getType());
        // Adding 60 more tops slot 2 up from 6 to 64 (58 items) and puts the remaining 2 in slot
        // 3.
        InventoryItem.create(inventory, 60, "channel", new String[]{"{name}"}, () -> new String[]{"Town"}, "{members}", List::of);
        assertEquals(64, inventory.getItem(2).getAmount());
        assertEquals(2, inventory.getItem(3).getAmount());
        assertEquals(List.of("\u00a77Members: \u00a77None"), inventory.getItem(3).getItemMeta().getLore());
    }

    /**
     * Reloading the GUI file while a menu is open keeps its items showing and their click handlers
     * working.
     */
    @Test
    void itemsOfTheGuiFileStayInAnOpenMenuAcrossAReload() throws Exception {
        TestPlugin.files(true);
        TestPlugin.start("token: token", "token: abc");
        StandinPlayer steve = TestPlugin.server.join("Steve");
        TestPlugin.server.join("Alex");
        GuiManager gui = new GuiManager(TestPlugin.plugin, "gui", "en-US", 30);
        gui.loadFiles();
        ItemMenu menu = menu(27);
        List<Integer> clicks = new ArrayList<>();
        SimpleItem.create(menu, "back", e -> clicks.add(e.getRawSlot()));
        SimpleItem.create(menu, "link");
        menu.open(steve);

        gui.loadFiles();
        Inventory inventory = steve.getOpenInventory().getTopInventory();
        assertEquals("\u00a7cBack", name(inventory.getItem(0)));
        assertEquals(Material.DIAMOND, inventory.getItem(13).getType());
        TestPlugin.server.getPluginManager().callEvent(new InventoryClickEvent(steve.getOpenInventory(), 0));
        assertEquals(List.of(0), clicks);
        TestPlugin.stop();
    }

    @Test
    void aGuiFileItemClickedInAMenuRunsItsCommandsAndSound() throws Exception {
        List<String> commands = new ArrayList<>();
        TestCore.server.getLogger().setFilter(r -> commands.add(r.getMessage()));
        File file = new File(TestCore.plugin.getDataFolder(), "gui/en-US_gui.yml");
        YamlConfiguration fc = YamlConfiguration.loadConfiguration(file);
        // Slots "20-22" and 26 are one-based, so index 25 is clickable. The [C] command runs as
        // console before the plain one runs as the player.
        fc.set("gui.settings.items.custom.custom_shop", Map.of("material", "EMERALD", "slots", List.of("20-22", 26),
                "sound_click", "BLOCK_NOTE_BLOCK_PLING:0.5:2", "commands", List.of("[C]eco give %player_name% 5[/C]", "warp shop")));
        fc.save(file);
        new GuiManager(TestCore.plugin, "gui", "en-US", 0).loadFiles();
        ItemMenu menu = menu(45);
        SimpleItem.create(menu, "custom_shop");
        StandinPlayer steve = TestCore.server.join("Steve");
        menu.open(steve);

        TestCore.server.getPluginManager().callEvent(new InventoryClickEvent(steve.getOpenInventory(), 25));
        assertEquals(List.of("CONSOLE issued server command: /eco give Steve 5", "Steve issued server command: /warp shop"), commands);
        assertEquals(List.of(Sound.BLOCK_NOTE_BLOCK_PLING), steve.getSounds());
    }

    /**
     * A timed item covers a slot for a while and then gives it back. Once its time runs out, the
     * item that was there before returns, using the same display stack; a slot with nothing before
     * is left empty.
     */
    @Test
    void timedItemIsShownForItsTimeThenThePreviousComesBackOrTheSlotsAreCleared() {
        SlotItemConfig notice = config("notice", "paper", "Saved", List.of(), new SlotRangeSpan(4, 5), null);
        SlotItemConfig row = config("row", "paper", "Row", List.of(), new SlotRangeSpan(12, 13), null);
        ItemMenu menu = menu(18, config("fill", "cobblestone", "", List.of(), new SlotRangeSpan(0, 8), null), notice, row);
        SimpleItem.create(menu, "fill");
        SingleSlotItem.create(menu, "row", 12, null, null, null, null, null, null);
        MenuItem<?> fill = menu.getItem(4);
        // Shown over the fill item at slot 4; the fill item is saved first so it can be put back.
        TimedItem timed = new TimedItem(notice, null, null, null, null, null, 4) {
        };
        timed.init(menu);
        TimedItem alone = new TimedItem(row, null, null, null, null, null, 13) {
        };
        alone.init(menu);
        TimedItem cancelled = new TimedItem(notice, null, null, null, null, null, 14) {
        };
        cancelled.init(menu);
        // Cancelled right after init, so it stays at slot 14 when the others expire.
        cancelled.cancel(menu);

        // After 19 ticks the timed item is still shown; the next single tick makes it expire.
        TestCore.server.getScheduler().tick(19);
        assertSame(timed, menu.getItem(4));
        assertEquals("Saved", name(menu.getInventory().getItem(4)));
        TestCore.server.getScheduler().tick();
        assertSame(fill, menu.getItem(4));
        assertSame(fill.getDisplayItem(), menu.getInventory().getItem(4));
        assertSame(fill, menu.getItem(5));
        assertSame(fill, menu.getItem(3));
        // The expired "alone" item had nothing under it, so slot 13 is empty, and slot 12, where
        // the row item had been placed, is empty too.
        assertNull(menu.getItem(12));
        assertNull(menu.getItem(13));
        assertNull(menu.getInventory().getItem(13));
        assertSame(cancelled, menu.getItem(14));
    }

    /**
     * A menu opened for a viewer fills placeholders for that viewer. The item's own display stack
     * keeps the raw text until applyPlaceholders is called, and an unknown placeholder is left as
     * written.
     */
    @Test
    void placeholdersAreAppliedForAPlayer() {
        ItemMenu menu = menu(9, config("head", "paper", "%player_name%", List.of("By %player_name%", "%unknown%"), new SingleSlotRange(0), null));
        SimpleItem item = SimpleItem.create(menu, "head");
        menu.open(TestCore.server.join("Steve"));
        assertEquals("Steve", name(menu.getInventory().getItem(0)));
        StandinPlayer alex = TestCore.server.join("Alex");
        menu.open(alex);
        assertEquals("Alex", name(menu.getInventory().getItem(0)));
        assertEquals("%player_name%", name(item.getDisplayItem()));
        item.applyPlaceholders(alex);
        assertEquals("Alex", name(item.getDisplayItem()));
        assertEquals(List.of("By Alex", "%unknown%"), item.getDisplayItem().getItemMeta().getLore());
    }
}
