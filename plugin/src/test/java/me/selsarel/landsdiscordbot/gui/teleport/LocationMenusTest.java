package me.selsarel.landsdiscordbot.gui.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.library.gui.teleport.menu.AbstractLocationMenu;
import me.selsarel.landsdiscordbot.library.gui.teleport.menu.LocationMenuData.ClickResult;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.ServicePriority;
import org.junit.jupiter.api.Test;

import standin.StandinEconomy;
import standin.StandinPlayer;

class LocationMenusTest {
    /**
     * Hook calls from both subclasses in the order they happen; cleared between the two menus.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Costs 10 per teleport and removes an entry on left-click, which changes the locations map
     * shared with the test.
     */
    private class Homes extends LocationMenu {
        Homes(PlayerData player, World world, Map<Integer, BlockPosition> locations) {
            super("locations", player, player, world, locations, null);
        }

        protected Double getCost() {
            return 10.0;
        }

        protected String[] getReplacements(BlockPosition position) {
            return null;
        }

        protected void onClickEntry(Integer key, BlockPosition position, InventoryClickEvent e) {
            calls.add("click " + key);
            removeLocation(key);
        }

        /**
         * Recorded after the left-click once the inventory closes, which the first menu's
         * assertion checks.
         */
        protected void save() {
            calls.add("save");
        }
    }

    /**
     * Costs 2 and is given no world, so it lists entries from every world, while Homes shows only
     * the overworld entry.
     */
    private class Spots extends AbstractLocationMenu {
        Spots(PlayerData player, Map<Integer, BlockPosition> locations) {
            super("locations", player, player, null, locations, null);
        }

        protected double getCost() {
            return 2;
        }

        protected String[] getExtraPlaceholders(BlockPosition position) {
            return null;
        }

        protected void onClick(Integer id, BlockPosition position, InventoryClickEvent event) {
            calls.add("click " + id);
        }

        /**
         * Shift-left removes the entry itself and returns its own result; every other click keeps
         * the default handling.
         */
        protected ClickResult resolveClick(Integer id, BlockPosition position, ClickType click) {
            if (click != ClickType.SHIFT_LEFT) {
                return super.resolveClick(id, position, click);
            }
            removeEntry(id);
            return new ClickResult(true, true);
        }

        protected void onAccepted() {
            calls.add("accepted");
        }
    }

    /**
     * Returns null for an empty slot instead of failing on getItemMeta.
     */
    private static String name(Inventory inventory, int slot) {
        return inventory.getItem(slot) == null ? null : inventory.getItem(slot).getItemMeta().getDisplayName();
    }

    @Test
    void bothMenusListTeleportAndHandOnClicks() {
        var config = TestConfig.start();
        // With no wait the teleport completes within the three ticks advanced after a paid click.
        config.setValue("teleport.wait", 0);
        config.setValue("general.auto-save", false);
        StandinEconomy economy = new StandinEconomy(false);
        Bukkit.getServicesManager().register(Economy.class, economy, TestCore.plugin, ServicePriority.Normal);
        StandinPlayer player = TestCore.server.join("Ann");
        player.setFirstPlayed(1);
        PlayerData data = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(player);
        World world = player.getWorld();
        World nether = TestCore.server.addWorld("nether");
        // A mutable map, because Homes removes entry 1 on click and the test puts it back later.
        Map<Integer, BlockPosition> locations = new HashMap<>(Map.of(1, new BlockPosition(world, 10, 63, -3), 2, new BlockPosition(nether, 0, 70, 0)));

        new Homes(data, world, locations).open(1);
        Inventory inventory = player.getOpenInventory().getTopInventory();
        // The block at 10, 63, -3 is listed by its world name; teleporting lands at 10.5, 64,
        // -2.5, the block's centre one block up.
        assertEquals("§eworld: 10, 63, -3", name(inventory, 0));
        assertNull(inventory.getItem(1));
        player.click(0, ClickType.RIGHT);
        assertEquals("§cYou lack the permission landsdiscordbot.teleport.", name(inventory, 0));
        TestCore.server.getScheduler().tick(60);
        player.getPermissions().add("landsdiscordbot.teleport");
        player.click(0, ClickType.RIGHT);
        assertEquals("§cYou need 10.0 to teleport.", name(inventory, 0));
        TestCore.server.getScheduler().tick(60);
        // A balance of 12 covers the cost of 10, leaving 2 after the teleport.
        economy.depositPlayer(player, 12);
        player.click(0, ClickType.RIGHT);
        // A holder of null means the menu has closed, which the paid teleport triggers.
        assertNull(player.getOpenInventory().getTopInventory().getHolder());
        TestCore.server.getScheduler().tick(3);
        assertEquals(new Location(world, 10.5, 64, -2.5), player.getLocation());
        assertEquals(2, economy.getBalance(player));

        new Homes(data, world, locations).open(1);
        player.click(0, ClickType.LEFT);
        player.closeInventory();
        assertEquals(List.of("click 1", "save"), calls);

        calls.clear();
        // Restores the entry that the Homes left-click removed, so the second menu lists both
        // positions.
        locations.put(1, new BlockPosition(world, 10, 63, -3));
        new Spots(data, locations).open(1);
        inventory = player.getOpenInventory().getTopInventory();
        assertEquals("§enether: 0, 70, 0", name(inventory, 1));
        player.click(1, ClickType.LEFT);
        // The left-click records "click 2"; shift-left then removes the entry, empties slot 1 and
        // leads to "accepted".
        player.click(1, ClickType.SHIFT_LEFT);
        assertNull(inventory.getItem(1));
        assertEquals(List.of("click 2", "accepted"), calls);
        player.getPermissions().clear();
        player.click(0, ClickType.RIGHT);
        assertEquals("§cYou lack the permission landsdiscordbot.teleport.", name(inventory, 0));
        TestCore.server.getScheduler().tick(60);
        player.getPermissions().add("landsdiscordbot.teleport");
        // The balance drops from 2 to 1, below the cost of 2, so the next attempt is refused for
        // money.
        economy.withdrawPlayer(player, 1);
        player.click(0, ClickType.RIGHT);
        assertEquals("§cYou need 2.0 to teleport.", name(inventory, 0));
        TestCore.server.getScheduler().tick(60);
        economy.depositPlayer(player, 1);
        // Moves the player away first, so the final location check proves the teleport took place.
        player.teleport(new Location(world, 0, 64, 0));
        player.click(0, ClickType.RIGHT);
        TestCore.server.getScheduler().tick(3);
        assertEquals(new Location(world, 10.5, 64, -2.5), player.getLocation());
        // The deposit brought the balance back to 2 and the teleport cost 2, leaving 0.
        assertEquals(0, economy.getBalance(player));
    }
}
