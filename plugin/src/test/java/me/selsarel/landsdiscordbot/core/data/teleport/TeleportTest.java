/*
 * Exercises timed teleports, paid teleports and permission-keyed teleportations for one joined
 * player. The player starts with a balance of 25, the config sets a teleport wait of 2, and an
 * economy is registered as a service. Time is moved with scheduler ticks, and the boss bar keyed
 * tp_ plus the player's UUID shows the countdown. The tests read the last chat message, effects,
 * sounds, location and balance to see which path each request took: charged at the start, refunded
 * on failure, kept on success.
 */
package me.selsarel.landsdiscordbot.core.data.teleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.player.teleport.Destination;
import me.selsarel.landsdiscordbot.core.player.teleport.Teleportation;
import me.selsarel.landsdiscordbot.core.player.teleport.Teleportation.TeleportResult;
import me.selsarel.landsdiscordbot.data.PlayerData;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.boss.BossBar;
import org.bukkit.plugin.ServicePriority;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandinEconomy;
import standin.StandinPlayer;
import standin.StandinScheduler;
import standin.StandinWorld;

class TeleportTest {
    /**
     * The SPAWN key goes with the permission landsdiscordbot.teleport.spawn, as the refusal
     * message below shows.
     */
    enum Key { SPAWN }

    private StandinPlayer player;
    private PlayerData data;
    private StandinEconomy economy;
    private StandinScheduler scheduler;
    private StandinWorld world;

    @BeforeEach
    void start() {
        TestConfig.start().setValue("teleport.wait", 2);
        economy = new StandinEconomy(false);
        Bukkit.getServicesManager().register(Economy.class, economy, TestCore.plugin, ServicePriority.Normal);
        player = TestCore.server.join("Tom");
        player.setFirstPlayed(1);
        economy.depositPlayer(player, 25);
        data = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(player);
        scheduler = TestCore.server.getScheduler();
        world = (StandinWorld) player.getWorld();
    }

    private String lastMessage() {
        return player.getMessages().get(player.getMessages().size() - 1);
    }

    @Test
    void teleportsAfterTheCountdown() throws Exception {
        List<Boolean> done = new ArrayList<>();
        new TeleportTask(data, new TeleportDestination(world, 10, 64, -3), 10.0, done::add, false);
        // The cost is taken when the task is made: 25 - 10 = 15.
        assertEquals(15, economy.getBalance(player));
        assertTrue(data.isTeleporting());
        assertEquals("§7Teleporting in 2 seconds; don't move.", lastMessage());
        BossBar bar = Bukkit.getBossBar(new NamespacedKey(TestCore.plugin, "tp_" + player.getUniqueId()));
        assertEquals("§aTeleporting in 2s", bar.getTitle());
        // One second of 20 ticks into the 2-second wait, the title shows 1s and the bar progress
        // is 0.5.
        scheduler.tick(20);
        assertEquals("§aTeleporting in 1s", bar.getTitle());
        assertEquals(0.5, bar.getProgress(), 1e-9);
        // After 45 ticks in all, the player stands at the block centre, x 10 + 0.5 and z -3 + 0.5
        // = -2.5. The cost stays taken, and both the teleporting flag and the boss bar are
        // cleared.
        scheduler.tick(25);
        assertEquals(new Location(world, 10.5, 64, -2.5), player.getLocation());
        assertEquals(List.of(true), done);
        assertEquals(15, economy.getBalance(player));
        assertFalse(data.isTeleporting());
        assertNull(Bukkit.getBossBar(new NamespacedKey(TestCore.plugin, "tp_" + player.getUniqueId())));
        assertTrue(player.getEffects().contains(Effect.ENDER_SIGNAL));

        // A stone block at the target makes it unsafe, so the player lands at 19.5, 64, 20.5, the
        // centre of the neighbouring block at x 19, and is told why.
        world.setType(20, 64, 20, Material.STONE);
        new TeleportTask(data, new TeleportDestination(world, 20, 64, 20), 0.0, null, false);
        scheduler.tick(45);
        assertEquals(new Location(world, 19.5, 64, 20.5), player.getLocation());
        assertEquals("§7The destination was unsafe; you were moved to a safe spot nearby.", lastMessage());

        List<TeleportResult> results = new ArrayList<>();
        player.getPermissions().add("landsdiscordbot.teleport.spawn");
        new Teleportation.Builder(Key.SPAWN, data, new Destination(new Location(world, 5, 64, 5))).setCost(4).setAfterAction(results::add).build();
        // The builder charges the cost of 4 on build: 15 - 4 = 11.
        assertEquals(11, economy.getBalance(player));
        // Moving during the 2-second wait cancels the teleport by tick 20 with FAILURE_MOVED,
        // refunds the 4 back to 15, and plays the pling sound.
        player.teleport(new Location(world, 0, 70, 0));
        scheduler.tick(20);
        assertEquals("§cTeleport cancelled: you moved within 2 seconds.", lastMessage());
        assertEquals(List.of(TeleportResult.FAILURE_MOVED), results);
        assertEquals(15, economy.getBalance(player));
        assertTrue(player.getSounds().contains(Sound.BLOCK_NOTE_BLOCK_PLING));

        // With the delay bypass permission the teleport completes within 4 ticks, charging 4 again
        // (15 - 4 = 11) and reporting SUCCESS with the enderman sound.
        player.getPermissions().add("landsdiscordbot.bypass.teleport.delay");
        new Teleportation(Key.SPAWN, data, new Destination(new Location(world, 5, 64, 5)), 4, results::add, false);
        scheduler.tick(4);
        assertEquals(new Location(world, 5.5, 64, 5.5), player.getLocation());
        assertEquals(TeleportResult.SUCCESS, results.get(1));
        assertEquals(11, economy.getBalance(player));
        assertTrue(player.getSounds().contains(Sound.ENTITY_ENDERMAN_TELEPORT));

        // Once the wait is over, tryTeleport teleports at once.
        player.getPermissions().remove("landsdiscordbot.bypass.teleport.delay");
        done.clear();
        TeleportTask task = new TeleportTask(data, new TeleportDestination(world, 10, 64, -3), 10.0, done::add, false);
        // No ticks pass during this sleep, so the wait is judged by elapsed real time; the cost of
        // 10 takes the balance from 11 to 1.
        Thread.sleep(2100);
        assertTrue(task.tryTeleport());
        scheduler.tick(4);
        assertEquals(new Location(world, 10.5, 64, -2.5), player.getLocation());
        assertEquals(List.of(true), done);
        assertEquals(1, economy.getBalance(player));
    }

    @Test
    void refusals() {
        List<Boolean> done = new ArrayList<>();
        new TeleportTask(data, new TeleportDestination(world, 10, 64, -3), 10.0, done::add, false);
        // A second task for the same player is refused and charges nothing, so the balance
        // reflects only the first 10: 15.
        new TeleportTask(data, new TeleportDestination(world, 10, 64, -3), 10.0, done::add, false);
        assertEquals("§cYou are already being teleported.", lastMessage());
        assertEquals(15, economy.getBalance(player));
        // Without the spawn permission a Teleportation fails at once, and isSuccess reports false.
        assertFalse(new Teleportation(Key.SPAWN, data, new Location(world, 1, 64, 1), 1, null, false).isSuccess());
        assertEquals("§cYou lack the permission landsdiscordbot.teleport.spawn.", lastMessage());
        // finish(true) ends the first task; its callback receives false and the 10 is refunded,
        // back to 25.
        data.getTeleportTask().finish(true);
        assertEquals(List.of(false), done);
        assertEquals(25, economy.getBalance(player));

        // A cost of 30 above the 25 balance is refused before the task starts, so the player is
        // not marked as teleporting.
        new TeleportTask(data, new TeleportDestination(world, 10, 64, -3), 30.0, null, false);
        assertEquals("§cYou need 30.0 to do this.", lastMessage());
        assertFalse(data.isTeleporting());

        player.getPermissions().add("landsdiscordbot.teleport.spawn");
        new Teleportation(Key.SPAWN, data, new Location(world, 1, 64, 1), 1, null, false);
        // Messages are cleared first, so the list shows that a pending Teleportation blocks a
        // second one with exactly one refusal.
        player.getMessages().clear();
        assertFalse(new Teleportation(Key.SPAWN, data, new Location(world, 1, 64, 1), 1, null, false).isSuccess());
        assertEquals(List.of("§cYou are already being teleported."), player.getMessages());
        data.getTeleportation().finish(true);
        // A null destination predicate is rejected with a NullPointerException.
        assertThrows(NullPointerException.class, () -> new Teleportation.Builder(Key.SPAWN, data, new Destination(new Location(world, 1, 64, 1))).setDestinationPredicate(null));

        // Lava one block below the target's y covers x 32 to 47 and z 0 to 15 around the target at
        // 40, 8. The bypassed task then fails, asks for confirmtp, calls back false and refunds 10
        // to 25.
        for (int x = 32; x < 48; x++) {
            for (int z = 0; z < 16; z++) {
                world.setType(x, 63, z, Material.LAVA);
            }
        }
        player.getPermissions().add("landsdiscordbot.bypass.teleport.delay");
        new TeleportTask(data, new TeleportDestination(world, 40, 64, 8), 10.0, done::add, false);
        scheduler.tick(4);
        assertEquals("§cThe destination is unsafe. Type /landsdiscordbot confirmtp to go anyway.", lastMessage());
        assertEquals(List.of(false, false), done);
        assertEquals(25, economy.getBalance(player));
    }
}
