/*
 * Tests ConfirmMenu as a chest menu: the question shows at slot 13, slot 11 confirms and slot 15
 * cancels. Built with (1, 0), confirming runs the action and keeps the same inventory open, and
 * cancelling closes it. Built with (0, 2), a right-click on cancel leaves the menu open without
 * running anything, and confirming runs the action and closes it. The shared counter shows the
 * action runs only on confirm.
 */
package me.selsarel.landsdiscordbot.library.gui.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class ConfirmMenuTest {

    @Test
    void confirmRunsTheActionThenOpensThePageOrCloses() {
        StandinPlayer player = TestCore.start().join("Anna");
        PlayerData data = new PlayerData(player.getUniqueId(), "Anna") {
        };
        AtomicInteger runs = new AtomicInteger();

        new ConfirmMenu(data, 1, 0, runs::incrementAndGet).open(1);
        Inventory inventory = player.getOpenInventory().getTopInventory();
        assertEquals("§eAre you sure?", inventory.getItem(13).getItemMeta().getDisplayName());
        // Clicks in the menu are cancelled so the player cannot take the buttons.
        assertTrue(player.click(11, ClickType.LEFT).isCancelled());
        assertEquals(1, runs.get());
        assertSame(inventory, player.getOpenInventory().getTopInventory());
        player.click(15, ClickType.LEFT);
        assertNull(player.getOpenInventory().getTopInventory().getHolder());
        assertEquals(1, runs.get());

        new ConfirmMenu(data, 0, 2, runs::incrementAndGet).open(1);
        inventory = player.getOpenInventory().getTopInventory();
        player.click(15, ClickType.RIGHT);
        assertSame(inventory, player.getOpenInventory().getTopInventory());
        assertEquals(1, runs.get());
        // The counter goes from 1 to 2, so the first menu's run is kept and this confirm adds
        // exactly one.
        player.click(11, ClickType.LEFT);
        assertNull(player.getOpenInventory().getTopInventory().getHolder());
        assertEquals(2, runs.get());
    }
}
