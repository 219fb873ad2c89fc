/*
 * Tests BossBarDisplay against a messages file written into the plugin's data folder, with a solo
 * display keyed by a player's UUID plus "_tp" and a group display keyed by "war" that admits
 * players through a predicate. Showing a bossbar message registers a keyed Bukkit boss bar with
 * the formatted title, colour and players, and a colour argument overrides the configured one.
 * Hiding, or showing a message of another type, takes the bar out of the registry, and the group
 * adds each matching player only once.
 */
package me.selsarel.landsdiscordbot.messages.display.bossbar;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.messages.Messages;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinServer;

class BossBarDisplayTest {
    /**
     * Placeholder names that each show call pairs with its values array, so "B {x}" shown with "1"
     * becomes "B 1".
     */
    static final String[] X = {"{x}"};

    /**
     * Builds PlayerData from the player's UUID and name for addIfMatches; the group predicate
     * reads the player back through getPlayer.
     */
    static PlayerData data(Player player) {
        return new PlayerData(player.getUniqueId(), player.getName()) {
        };
    }

    @Test
    void showAddHide() throws Exception {
        StandinServer server = TestCore.start();
        // Written before any show call so both keys resolve: "boss" is a bossbar message with RED
        // as its default colour, and "bar" is an action-bar message.
        Files.writeString(new File(TestCore.plugin.getDataFolder(), Messages.FILE).toPath(),
                "boss: {type: bossbar, text: 'B {x}', color: RED, duration: 2}\nbar: {type: actionbar, text: 'Hi {x}'}");
        StandinPlayer alice = server.join("Alice"), bob = server.join("Bob");

        BossBarDisplay solo = BossBarDisplay.createSolo("tp", alice);
        // A null colour keeps the configured RED.
        solo.show("boss", X, new String[]{"1"}, null);
        BossBar bar = Bukkit.getBossBar(new NamespacedKey(TestCore.plugin, alice.getUniqueId() + "_tp"));
        assertEquals(List.of("B 1", BarColor.RED, List.of(alice)), List.of(bar.getTitle(), bar.getColor(), bar.getPlayers()));
        // A non-null colour replaces RED, and setProgress acts on the same registered bar.
        solo.show("boss", X, new String[]{"2"}, BarColor.BLUE);
        solo.setProgress(0.25);
        assertEquals(List.of("B 2", BarColor.BLUE, 0.25), List.of(bar.getTitle(), bar.getColor(), bar.getProgress()));
        // Hiding removes every viewer and also unregisters the key, so the next show creates a new
        // bar that has to be looked up again.
        solo.hide();
        assertTrue(bar.getPlayers().isEmpty());
        assertNull(Bukkit.getBossBar(new NamespacedKey(TestCore.plugin, alice.getUniqueId() + "_tp")));
        solo.show("boss", X, new String[]{"5"}, null);
        bar = Bukkit.getBossBar(new NamespacedKey(TestCore.plugin, alice.getUniqueId() + "_tp"));
        assertEquals(List.of("B 5", List.of(alice)), List.of(bar.getTitle(), bar.getPlayers()));
        // removePlayer reports true for a player the display held and takes that player off the
        // bar.
        assertTrue(solo.removePlayer(alice));
        assertTrue(bar.getPlayers().isEmpty());

        // Only names starting with "B" match, so Bob and Bert join and Alice does not.
        BossBarDisplay group = BossBarDisplay.createGroup("war", d -> d.getPlayer().getName().startsWith("B"));
        group.addIfMatches(data(bob));
        group.show("boss", X, new String[]{"3"}, null);
        BossBar groupBar = Bukkit.getBossBar(new NamespacedKey(TestCore.plugin, "war"));
        group.addIfMatches(data(alice));
        // Adding Bob a second time leaves a single entry.
        group.addIfMatches(data(bob));
        assertEquals(List.of(bob), groupBar.getPlayers());
        StandinPlayer bert = server.join("Bert");
        // A player who matches after show joins the existing bar, kept in the order of addition.
        group.addIfMatches(data(bert));
        assertEquals(List.of(bob, bert), groupBar.getPlayers());
        assertEquals(List.of(bob, bert), group.getPlayers());

        // An actionbar message sent through the group drops the boss bar and sends the text to its
        // members, prefixed by the white colour code.
        group.show("bar", X, new String[]{"4"}, null);
        assertTrue(groupBar.getPlayers().isEmpty());
        assertNull(Bukkit.getBossBar(new NamespacedKey(TestCore.plugin, "war")));
        assertEquals(List.of("\u00a7fHi 4"), bert.getActionBars());
    }
}
