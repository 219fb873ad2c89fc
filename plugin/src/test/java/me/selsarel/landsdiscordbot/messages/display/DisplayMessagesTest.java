/*
 * Tests the display message types that Messages loads from its file: action bar, title and boss
 * bar. They are sent to players and the console with {x} replacements and per-player %player_name%
 * values. Before each test, TestCore starts and the messages file is overwritten with the entries
 * the tests read. Players see the display element, while the console gets the text as chat lines.
 * Boss bars are registered with Bukkit under a key, updated on scheduler ticks, and removed when
 * their duration ends.
 */
package me.selsarel.landsdiscordbot.messages.display;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.PluginCore;
import me.selsarel.landsdiscordbot.core.messages.Message;
import me.selsarel.landsdiscordbot.core.messages.Messages;
import me.selsarel.landsdiscordbot.messages.display.bossbar.BossBarData;
import me.selsarel.landsdiscordbot.messages.display.bossbar.BossBarMessage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandinConsole;
import standin.StandinPlayer;
import standin.StandinPlayer.Title;
import standin.StandinServer;

class DisplayMessagesTest {
    /**
     * The placeholder keys, paired in each call with a one-element array of values.
     */
    static final String[] X = {"{x}"};
    StandinServer server;
    StandinPlayer alice, bob;
    StandinConsole console;

    @BeforeEach
    void start() throws Exception {
        server = TestCore.start();
        // Every entry names its type. bad.x uses type sound, which the loader rejects, as the
        // loader test shows.
        Files.writeString(new File(TestCore.plugin.getDataFolder(), Messages.FILE).toPath(), String.join("\n",
                "bar:",
                "  plain: {type: actionbar, text: '&aHi {x}'}",
                "  papi: {type: actionbar, text: 'Hi %player_name%'}",
                "title:",
                "  plain: {type: title, title: 'T {x}', subtitle: S, actionbar: A}",
                "  papi: {type: title, title: 'T %player_name%', subtitle: S, fade-in: 1, stay: 2, fade-out: 3}",
                "boss: {timer: {type: bossbar, text: 'B {x}', color: RED, style: SEGMENTED_6, duration: 2}}",
                "bad: {x: {type: sound}}"));
        alice = server.join("Alice");
        bob = server.join("Bob");
        console = server.getConsoleSender();
    }

    static Message message(String key) {
        return PluginCore.getInstance().getMessages().getMessage(key);
    }

    /**
     * Strips color codes from the newest line so the assertions compare plain text.
     */
    static String last(List<String> lines) {
        return ChatColor.stripColor(lines.get(lines.size() - 1));
    }

    @Test
    void actionBar() {
        Message bar = message("bar.plain");
        bar.sendTo(alice, X, new String[]{"you"});
        assertEquals("Hi you", last(alice.getActionBars()));
        // A player gets the text only as an action bar, never as chat.
        assertTrue(alice.getMessages().isEmpty());
        bar.sendTo(console, X, new String[]{"console"});
        // The console gets it as chat, with the & code turned into a section-sign color code and
        // left in place.
        assertEquals("\u00a7aHi console", console.getMessages().get(0));

        bar.sendToAll(List.of(alice, console), X, new String[]{"all"});
        assertEquals("Hi all", last(alice.getActionBars()));
        assertEquals("Hi all", last(console.getMessages()));
        // The placeholder arrays are null here. %player_name% is filled in for each player but
        // reaches the console unchanged.
        message("bar.papi").sendToAll(List.of(alice, bob, console), null, null);
        assertEquals("Hi Alice", last(alice.getActionBars()));
        assertEquals("Hi Bob", last(bob.getActionBars()));
        assertEquals("Hi %player_name%", last(console.getMessages()));
    }

    @Test
    void title() {
        Message title = message("title.plain");
        title.sendTo(alice, X, new String[]{"1"});
        // Without fade values, the timings default to 10, 70 and 20. The actionbar field is sent
        // as a separate action bar.
        assertEquals(List.of(new Title("T 1", "S", 10, 70, 20)), alice.getTitles());
        assertEquals(List.of("A"), alice.getActionBars().stream().map(ChatColor::stripColor).toList());
        title.sendTo(console, X, new String[]{"2"});
        // The console gets the title, subtitle and action bar text joined by spaces on one line.
        assertEquals(List.of("T 2 S A"), console.getMessages());

        title.sendToAll(List.of(bob, console), X, new String[]{"3"});
        assertEquals(List.of(new Title("T 3", "S", 10, 70, 20)), bob.getTitles());
        assertEquals("A", last(bob.getActionBars()));
        assertEquals(List.of("T 2 S A", "T 3 S", "T 3 S A"), console.getMessages());

        message("title.papi").sendToAll(List.of(alice, bob), null, null);
        // The explicit fade-in, stay and fade-out values are used. title.papi has no actionbar, so
        // Bob still has only one action bar.
        assertEquals(new Title("T Alice", "S", 1, 2, 3), alice.getTitles().get(1));
        assertEquals(new Title("T Bob", "S", 1, 2, 3), bob.getTitles().get(1));
        assertEquals(1, bob.getActionBars().size());
    }

    @Test
    void bossBarMessage() throws Exception {
        Message boss = message("boss.timer");
        boss.sendTo(console, X, new String[]{"0"});
        // The console gets the boss bar text as chat and no bar.
        assertEquals(List.of("B 0"), console.getMessages());

        BossBarData timed = (BossBarData) boss.sendTo(alice, X, new String[]{"1"});
        assertSame(timed.bossBar, Bukkit.getBossBar(timed.key));
        assertEquals(List.of("B 1", BarColor.RED, BarStyle.SEGMENTED_6), List.of(timed.bossBar.getTitle(), timed.bossBar.getColor(), timed.bossBar.getStyle()));
        // The bar from sendToPlayer has its progress set directly, and it survives the timed bar's
        // removal below.
        BossBarData held = (BossBarData) boss.sendToPlayer(bob, X, new String[]{"2"});
        // Players are checked only after a tick.
        server.getScheduler().tick();
        held.setProgress(0.7);
        assertEquals(List.of(alice), timed.bossBar.getPlayers());
        assertEquals(List.of(bob), held.bossBar.getPlayers());

        // Two seconds, half a bar a second, then the bar removes itself.
        server.getScheduler().tick(39);
        assertEquals(0.5, timed.bossBar.getProgress());
        assertSame(timed.bossBar, Bukkit.getBossBar(timed.key));
        // On the next tick the timed bar is unregistered, its players are cleared and its task is
        // cancelled, while the held bar keeps 0.7 and stays registered.
        server.getScheduler().tick();
        assertNull(Bukkit.getBossBar(timed.key));
        assertTrue(timed.bossBar.getPlayers().isEmpty());
        assertTrue(timed.task.isCancelled());
        assertEquals(0.7, held.bossBar.getProgress());
        assertSame(held.bossBar, Bukkit.getBossBar(held.key));

        // The new bar reuses the held bar's key and replaces it. The old bar loses its players,
        // and the new one lists Bob and Alice in send order without the console.
        BossBarData again = (BossBarData) boss.sendToAll(List.of(bob, alice, console), X, new String[]{"3"});
        server.getScheduler().tick();
        assertEquals(held.key, again.key);
        assertTrue(held.bossBar.getPlayers().isEmpty());
        assertSame(again.bossBar, Bukkit.getBossBar(held.key));
        assertEquals(List.of(bob, alice), again.bossBar.getPlayers());
        // Removed so the bar does not stay registered after the test.
        again.remove();
    }

    @Test
    void loader() {
        assertNull(message("bad.x"));
        assertInstanceOf(BossBarMessage.class, message("boss.timer"));
        // Restarting TestCore makes the messages shipped with the plugin available, and their
        // types are checked next.
        TestCore.start();
        assertEquals("\u00a7eTeleporting", message("teleportation.started").getText().split("\n")[0]);
        assertInstanceOf(BossBarMessage.class, message("teleportation.countdown"));
        assertInstanceOf(ActionBarMessage.class, message("teleportation.corrected"));
    }
}
