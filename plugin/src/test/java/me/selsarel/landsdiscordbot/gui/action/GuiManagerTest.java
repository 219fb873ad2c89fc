/*
 * Tests GuiManager against the en-US GUI language file in the plugin data folder. The behaviours
 * covered are: the first load writes the shipped file, a reload merges the owner's edits, an old
 * layout is migrated, items are built from config sections, and clicks run commands and sounds.
 * Each test starts from TestConfig.start() and builds a manager with load(). Tests then edit the
 * saved YAML, save it and call loadFiles() again, so edit, save and reload must happen in that
 * order. Server log messages are collected in commands, which is how issued commands are seen.
 * Warnings are checked through TestConfig.logged.
 */
package me.selsarel.landsdiscordbot.gui.action;

import static me.selsarel.landsdiscordbot.TestConfig.logged;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.gui.inventory.Menu;
import me.selsarel.landsdiscordbot.library.item.ItemSerializer;
import me.selsarel.landsdiscordbot.library.gui.item.menu.SimpleItem;
import me.selsarel.landsdiscordbot.library.gui.menu.ItemMenu;
import me.selsarel.landsdiscordbot.library.gui.config.menu.MenuConfig;
import me.selsarel.landsdiscordbot.framework.items.menu.item.configured.ConfiguredItem;
import me.selsarel.landsdiscordbot.gui.item.CommandItem;
import me.selsarel.landsdiscordbot.gui.item.ItemType;
import me.selsarel.landsdiscordbot.gui.menu.AbstractMenu;
import me.selsarel.landsdiscordbot.gui.menu.RangedMenu;
import me.selsarel.landsdiscordbot.gui.menu.SimpleMenu;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class GuiManagerTest {
    /**
     * Every message that passes the server logger's filter during a test, in arrival order; later
     * asserted against expected "issued server command" lines.
     */
    private final List<String> commands = new ArrayList<>();
    private File file;

    @BeforeEach
    void start() {
        TestConfig.start();
        // The filter returns what ArrayList.add returns, which is true, so every record is both
        // captured and still logged.
        TestCore.server.getLogger().setFilter(r -> commands.add(r.getMessage()));
        // The file the manager is expected to write and read when built with folder "gui" and
        // language "en-US"; saved() and save() work on this path directly.
        file = new File(TestCore.plugin.getDataFolder(), "gui/en-US_gui.yml");
    }

    /**
     * Builds a fresh manager and loads once: on a clean data folder this writes the default file,
     * otherwise it reads whatever the test saved there.
     */
    private GuiManager load() {
        GuiManager gui = new GuiManager(TestCore.plugin, "gui", "en-US", 0);
        gui.loadFiles();
        return gui;
    }

    /**
     * Re-reads the file from disk, so assertions see what the manager actually wrote rather than
     * any copy it holds in memory.
     */
    private YamlConfiguration saved() {
        return YamlConfiguration.loadConfiguration(file);
    }

    private void save(YamlConfiguration fc) throws Exception {
        fc.save(file);
    }

    /**
     * Keeps the menu's own item order, so a List.of comparison checks both which items exist and
     * their order.
     */
    private static List<String> ids(AbstractMenu menu) {
        return menu.getItems().stream().map(item -> item.itemId).collect(Collectors.toList());
    }

    /**
     * After a first load the file starts with the shipped header and every default menu, item and
     * text is available through the manager's getters. Colour codes written with '&' come back
     * with the section sign.
     */
    @Test
    void firstLoadWritesTheFileAndBuildsEveryMenu() throws Exception {
        GuiManager gui = load();
        assertTrue(Files.readString(file.toPath()).startsWith("# Here you can edit all GUI menus."));
        assertEquals("ENTITY_EXPERIENCE_ORB_PICKUP:0.5:2", saved().getString("common_sounds.set.channel"));

        RangedMenu list = (RangedMenu) gui.getMenu("channels");
        assertEquals(45, list.size);
        assertEquals(List.of("border", "back", "channel", "custom_discord"), ids(list));
        // The list range starts at slot 9 and holds 27 slots, so entries fill slots 9 to 35 (9 +
        // 27 - 1), three rows of a 45-slot menu, while the back item sits below them at slot 40.
        assertEquals(9, list.getRange().getSlot(0));
        assertEquals(27, list.getRange().size());
        assertEquals(40, list.getItem("back").getSlots().getSlot(0));

        AbstractMenu settings = gui.getMenu("settings");
        assertInstanceOf(SimpleMenu.class, settings);
        assertEquals("\u00a78Settings", settings.title);
        assertEquals(List.of("border", "fill", "back", "link", "custom_info"), ids(settings));
        assertEquals(22, settings.getItem("back").getSlots().getSlot(0));
        // Index 9 of the border's slot list maps to slot 18, which pins down how the default
        // border slots are ordered.
        assertEquals(18, settings.getItem("border").getSlots().getSlot(9));
        assertEquals(40, gui.getCommonMenu().getItem("back").getSlots().getSlot(0));
        assertEquals(Sound.ENTITY_EXPERIENCE_ORB_PICKUP, list.getItem("channel").sound[0]);

        assertEquals("\u00a76Land channels", gui.getPhysicalItem("menu").displayName);
        assertEquals(Material.BARRIER, gui.getAdditionalItem("unlinked").itemStack.getType());
        assertEquals(Material.BARRIER, gui.getItemStack("locked").getType());
        SkullMeta head = (SkullMeta) gui.getItemStack("discord").getItemMeta();
        // The discord item is a player head, and its profile's skin URL must end with the
        // configured texture id.
        assertTrue(head.getOwnerProfile().getTextures().getSkin().toString().endsWith("/7873c12bffb5251a0b88d5ae75c7247cb39a75ff1a81cbe4c8a39b311ddeda"));
        assertEquals("\u00a77None", gui.getText("none"));
    }

    /**
     * Owner edits survive a reload, while values the manager cannot use are corrected, unknown
     * menus are pruned and removed defaults are added back. Each change is logged and written to
     * changelog.txt.
     */
    @Test
    void reloadKeepsTheOwnersValuesAndReportsChanges() throws Exception {
        GuiManager gui = load();
        YamlConfiguration fc = saved();
        fc.set("gui.settings.title", "&8Mine");
        // 20 is not accepted as a menu size; the settings menu ends up with 27 slots, and with
        // auto-correct off the back item is expected at slot 0.
        fc.set("gui.settings.size", 20);
        fc.set("common.auto-correct", false);
        fc.set("gui.old.title", "Old");
        // Deleting a default item and a default text lets the test check that both are restored
        // and listed with "+ Item:" and "+ String:" in the changelog.
        fc.set("gui.settings.items.default.link", null);
        fc.set("general.none", null);
        save(fc);
        gui.loadFiles();

        AbstractMenu settings = gui.getMenu("settings");
        assertEquals("\u00a78Mine", settings.title);
        assertEquals(27, settings.size);
        assertEquals(0, settings.getItem("back").getSlots().getSlot(0));
        // A menu that existed only in the file is not built, so asking for it fails with
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> gui.getMenu("old"));
        assertTrue(logged("[GUI] Removed 1 no longer used values from language file: [gui.old.*]"));
        assertTrue(logged("[GUI] Added "));
        String changes = Files.readString(new File(TestCore.plugin.getDataFolder(), "changelog.txt").toPath());
        assertTrue(changes.contains("+ Item: gui.settings.items.default.link\n") && changes.contains("+ String: general.none\n"), changes);
        fc = saved();
        assertNull(fc.get("gui.old"));
        assertEquals("&8Mine", fc.getString("gui.settings.title"));
        assertEquals("DIAMOND", fc.getString("gui.settings.items.default.link.material"));

        // The edited back name is set here only to show that resetItem below overwrites it with
        // the shipped "&cBack".
        fc.set("common.items.default.back.name", "&cZurück");
        save(fc);
        // Both resets are queued before loadFiles; the asserts show the default title and name in
        // memory and on disk after that one reload.
        gui.resetMenu("settings");
        gui.resetItem("common.items.default.back");
        gui.loadFiles();
        assertEquals("\u00a78Settings", gui.getMenu("settings").title);
        assertEquals("\u00a7cBack", gui.getCommonMenu().getItem("back").displayName);
        assertEquals("&cBack", saved().getString("common.items.default.back.name"));
        // A second plain reload must keep the default title, so the reset was written to the file
        // and is not a one-off.
        gui.loadFiles();
        assertEquals("\u00a78Settings", gui.getMenu("settings").title);

        // Unparseable YAML must not be overwritten or replace loaded menus: the error is logged,
        // the file keeps its broken text and the previous settings title stays.
        Files.writeString(file.toPath(), "gui: [broken");
        gui.reloadFromConfig();
        assertTrue(logged("[GUI] You have at least one YML format mistake in your GUI language file (en-US_gui.yml)."));
        assertEquals("gui: [broken", Files.readString(file.toPath()));
        assertEquals("\u00a78Settings", gui.getMenu("settings").title);
    }

    /**
     * Migrates the old layout: the physical-item root is dropped, gui.channels moves to
     * gui.list_channels, and its item "channel" becomes entry_channel without a slot. A 'null'
     * lore line becomes an empty string, the padded title is trimmed and size 54 ends as 45.
     */
    @Test
    void oldFormatIsMigrated() throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), String.join("\n",
                "physical-item:",
                "  menu: {material: BOOK, name: '&6Old menu'}",
                "gui:",
                "  channels:",
                "    size: 54",
                "    title: ' &8Old channels '",
                "    l:",
                "      channel: {material: PAPER, slot: 3, name: '&eOld {name}', lore: ['null', '&7{members}']}",
                "    p:",
                "      page: {material: BOOK}",
                "  settings:",
                "    s:",
                "      link: {name: '&aOld link', slot: 14}"));
        GuiManager gui = load();

        assertTrue(logged("[GUI] Detected old gui file format.") && logged("[GUI] Migration complete."));
        YamlConfiguration fc = saved();
        assertNull(fc.get("physical-item"));
        assertNull(fc.get("gui.channels"));
        assertNull(fc.get("gui.list_channels.items.default.entry_channel.slot"));
        assertEquals(List.of("", "&7{members}"), fc.getStringList("gui.list_channels.items.default.entry_channel.lore"));
        assertEquals("\u00a78Old channels", gui.getMenu("channels").title);
        assertEquals(45, gui.getMenu("channels").size);
        assertEquals("\u00a7eOld {name}", gui.getMenu("channels").getItem("channel").displayName);
        // The old page item under "p" is not carried into the migrated channels menu.
        assertFalse(gui.getMenu("channels").hasItem("page"));
        assertEquals("\u00a7aOld link", gui.getMenu("settings").getItem("link").displayName);
        assertEquals("\u00a76Old menu", gui.getPhysicalItem("menu").displayName);
    }

    /**
     * buildItem takes a base stack, placeholder keys, their values, a list placeholder and its
     * values. Command items run their commands and sound on click.
     */
    @Test
    void itemsAreBuiltAndClicksRunTheirCommands() throws Exception {
        GuiManager gui = load();
        CommandItem entry = gui.getMenu("channels").getItem("channel");
        ItemMeta meta = entry.buildItem(null, new String[]{"{name}"}, new String[]{"Town"}, "{members}", List.of("Ann", "Bob")).getItemMeta();
        assertEquals("\u00a7eTown", meta.getDisplayName());
        // With two members the first line keeps its prefix and the next is indented by nine
        // spaces, the width of the visible "Members: " text, so names line up.
        assertEquals(List.of("\u00a77Members: Ann", "         Bob"), meta.getLore());
        assertEquals(List.of("\u00a77Members: \u00a77None"), entry.buildItem(null, null, null, "{members}", null).getItemMeta().getLore());
        // The stored lore still holds the placeholder, so building an item leaves the template
        // unchanged for the next call.
        assertEquals(List.of("\u00a77Members: {members}"), entry.lore);
        assertTrue(gui.getMenu("settings").getItem("link").itemStack.getItemMeta().getEnchants().containsKey(Enchantment.UNBREAKING));

        YamlConfiguration items = new YamlConfiguration(new java.util.LinkedHashMap<>());
        items.set("sword", Map.of("material", "inherit", "enchanted", true, "model-data", 7, "enchants", List.of("minecraft:sharpness:3"),
                "sound_click", "UI_BUTTON_CLICK", "commands", List.of("spawn", "[C]give %player_name% diamond[/C]")));
        items.set("plain", Map.of("material", "minecraft:diamond_sword"));
        CommandItem sword = gui.loadItemConfig(items.getConfigurationSection("sword"));
        CommandItem plain = gui.loadItemConfig(items.getConfigurationSection("plain"));

        ItemStack built = sword.buildItem(new ItemStack(Material.DIAMOND_PICKAXE, 3), null, null, null, null);
        assertEquals(Material.DIAMOND_PICKAXE, built.getType());
        assertEquals(3, built.getAmount());
        assertEquals(Map.of(Enchantment.UNBREAKING, 1, Enchantment.SHARPNESS, 3), built.getItemMeta().getEnchants());
        assertEquals(7, built.getItemMeta().getCustomModelData());
        // With no name set, the display name falls back to the material's readable name.
        assertEquals("Diamond Sword", plain.getDisplayName());
        // By default every ItemFlag is set; passing true as the extra argument builds the item
        // with none.
        assertEquals(Set.of(ItemFlag.values()), plain.buildItem(null, null, null, null, null).getItemMeta().getItemFlags());
        assertEquals(Set.of(), plain.buildItem(null, null, null, null, null, true).getItemMeta().getItemFlags());

        YamlConfiguration fc = saved();
        fc.set("gui.list_channels.items.custom.custom_shop", Map.of("material", "emerald", "name", "&aShop of %player_name%", "slots", 6));
        save(fc);
        gui.loadFiles();
        StandinPlayer player = TestCore.server.join("Steve");
        // Calling the click action directly runs the commands and plays the click sound for the
        // event's player.
        sword.commandAction.accept(new InventoryClickEvent(player.getOpenInventory(), 0));
        assertEquals(List.of(Sound.UI_BUTTON_CLICK), player.getSounds());
        AbstractMenu list = gui.getMenu("channels");
        // A menu populated from the channels menu; each open fills %player_name% for the viewer,
        // so two players see different shop names in the same slot.
        Menu menu = new Menu(list.size, list.title, list::populate);
        menu.open(TestCore.server.join("Alex"));
        assertEquals("\u00a7aShop of Alex", menu.getInventory().getItem(5).getItemMeta().getDisplayName());
        menu.open(player);
        assertEquals("\u00a7aShop of Steve", menu.getInventory().getItem(5).getItemMeta().getDisplayName());
        assertEquals(Material.BOOK, menu.getInventory().getItem(4).getType());
        // Clicking the default item at slot 4 must cancel the event and run its console command,
        // adding the third line of the expected list.
        InventoryClickEvent click = new InventoryClickEvent(player.getOpenInventory(), 4);
        TestCore.server.getPluginManager().callEvent(click);
        assertTrue(click.isCancelled());
        assertEquals(List.of("Steve issued server command: /spawn", "CONSOLE issued server command: /give Steve diamond",
                "CONSOLE issued server command: /say Steve opened the channels"), commands);

        // The lore keeps its "&7" code untranslated while the "none" text replaces {m}. An empty
        // name falls back to "Paper". The amount of 2 holds even when placeholder values are
        // passed.
        ConfiguredItem configured = new ConfiguredItem(ItemType.NORMAL, "c", "paper", "", new ArrayList<>(List.of("&7Members: {m}")), false, false, 2, 5, true,
                null, null, false, new Object[]{null, 1f, 1f}, List.of(new EnchantmentLevel(Enchantment.SHARPNESS, 2)), true, false) {
        };
        meta = configured.createItemStack(null, null, null, "{m}", List.of()).getItemMeta();
        assertEquals(List.of("&7Members: \u00a77None"), meta.getLore());
        assertEquals(Map.of(Enchantment.SHARPNESS, 2), meta.getEnchants());
        assertEquals(Set.of(ItemFlag.values()), meta.getItemFlags());
        assertEquals("Paper", configured.getDisplayName());
        assertEquals(2, configured.createItemStack(null, new String[]{"{m}"}, new String[]{"x"}, null, null).getAmount());
    }

    /**
     * A material written with ItemSerializer restores the whole stack, custom name included, both
     * in a GuiManager menu and in a library ItemMenu that picks the item by id.
     */
    @Test
    void aSerializedItemMaterialIsTheSameItemInBothMenus() throws Exception {
        GuiManager gui = load();
        ItemStack sword = new ItemStack(Material.DIAMOND_SWORD);
        ItemMeta meta = sword.getItemMeta();
        meta.setDisplayName("Excalibur");
        sword.setItemMeta(meta);
        YamlConfiguration fc = saved();
        fc.set("gui.settings.items.custom.custom_sword", Map.of("material", ItemSerializer.serialize(sword), "slots", 25));
        save(fc);
        gui.loadFiles();

        AbstractMenu settings = gui.getMenu("settings");
        Menu menu = new Menu(settings.size, settings.title, settings::populate);
        menu.open(TestCore.server.join("Steve"));
        ItemMenu other = new ItemMenu(new MenuConfig(45), "M");
        SimpleItem.create(other, "custom_sword");
        for (ItemStack shown : new ItemStack[]{menu.getInventory().getItem(24), other.getInventory().getItem(24)}) {
            assertEquals(Material.DIAMOND_SWORD, shown.getType());
            assertEquals("Excalibur", shown.getItemMeta().getDisplayName());
        }
    }

    /**
     * Each bad value is logged and replaced rather than stopping the load. Entries "0" becomes -1
     * and is refused, so the range keeps slot 9. Slot 30 becomes 29, past the 27-slot menu, and
     * with no valid slot left the item is disabled at slot 0. The unknown material becomes STONE.
     */
    @Test
    void badInputIsLoggedAndSkipped() throws Exception {
        GuiManager gui = load();
        YamlConfiguration fc = saved();
        fc.set("gui.list_channels.entries", "0");
        fc.set("gui.settings.items.custom.custom_bad", Map.of("material", "NOT_A_MATERIAL", "slots", List.of("a-b", "9-3", 30),
                "sound_click", "NOPE", "enchants", List.of("sharpness", "minecraft:nope", "minecraft:sharpness:x")));
        save(fc);
        gui.loadFiles();

        assertEquals(9, ((RangedMenu) gui.getMenu("channels")).getRange().getSlot(0));
        CommandItem bad = gui.getMenu("settings").getItem("custom_bad");
        assertFalse(bad.isEnabled());
        assertEquals(Material.STONE, bad.itemStack.getType());
        assertEquals(0, bad.getSlots().getSlot(0));
        // With no commands configured and an unknown sound, the item has no click action at all.
        assertNull(bad.commandAction);
        for (String warning : new String[]{"[GUI] Invalid slot. Can't be negative: -1 Path: gui.list_channels",
                "[GUI] Invalid slot range: a-b - For input string", "[GUI] Invalid slot range: 9-3 - End must be larger than start.",
                "[GUI] Invalid slot. Can't be larger than GUI size: 29 Path: gui.settings.items.custom.custom_bad",
                "[GUI] No valid slots configured for item: gui.settings.items.custom.custom_bad", "Unknown material: NOT_A_MATERIAL",
                "[GUI] Invalid sound: NOPE", "[GUI] Invalid level entry: sharpness", "[GUI] Enchantment doesn't exist. Namespace: minecraft Name: nope",
                "[GUI] Invalid enchantment level: x"}) {
            assertTrue(logged(warning), warning);
        }
    }
}
