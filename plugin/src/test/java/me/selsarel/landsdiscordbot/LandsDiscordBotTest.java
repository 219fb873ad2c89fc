/*
 * Runs the plug-in end to end on a test server: start-up with and without a bot token or Lands,
 * the name cache following joins and renames, playtime across sessions, and that stopping keeps
 * per-player and channel state consistent.
 */
package me.selsarel.landsdiscordbot;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.selsarel.lands.api.memberholder.MemberHolder;
import me.selsarel.landsdiscordbot.channel.ChannelEntry;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.plugin.player.PlayerData;
import me.selsarel.landsdiscordbot.playerdata.PlayerDataManager;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.lands.StandinLands;

class LandsDiscordBotTest {

    @Test
    void startsWithTokenAndLands() throws Exception {
        TestPlugin.files(true);
        TestPlugin.start("token: token", "token: abc");
        assertEquals("Loading plugin.", TestPlugin.log.get(0));
        assertTrue(TestPlugin.log.containsAll(List.of("Successfully set link manager. Plugin: DiscordSRV", "Successfully enabled.")));
        assertEquals("Lands", TestPlugin.plugin.getJda().getSelfUser().getName());
        assertNotNull(me.selsarel.discordcore.DiscordCore.getInstance().getCommandManager().getCommand("land"));
        assertNotNull(me.selsarel.discordcore.DiscordCore.getInstance().getCommandManager().getCommand("nation"));
        TestPlugin.stop();
    }

    @Test
    void refusesToStartWithoutTokenOrLands() throws Exception {
        TestPlugin.files(true);
        TestPlugin.start();
        // With no config lines no token is set; exactly four console lines must carry the warning,
        // so changing its text or how often it is sent breaks this.
        assertEquals(4, TestPlugin.server.getConsoleSender().getMessages().stream().filter(m -> m.contains("did not set the bot token")).count());
        assertFalse(TestPlugin.plugin.isEnabled());
        assertNull(TestPlugin.plugin.getJda());

        // This start has tokens but files(false), and the assertions expect the Lands warning as
        // the first log line and a disabled plug-in.
        TestPlugin.files(false);
        TestPlugin.start("token: token", "token: abc");
        assertTrue(TestPlugin.log.get(0).startsWith("LANDS IS NOT INSTALLED"));
        assertFalse(TestPlugin.plugin.isEnabled());
        TestPlugin.stop();
    }

    @Test
    void nameCacheRunsAndFollowsJoiningPlayers() throws Exception {
        TestPlugin.files(true);
        TestPlugin.start("token: token", "token: abc");
        var names = LandsPlugin.getInstance().getNameCache();
        assertNotNull(names.future);
        StandinPlayer steve = TestPlugin.server.join("Steve");
        StandinPlayer alex = TestPlugin.server.join("Alex");
        assertEquals("Steve", names.getCachedPlayerData(steve.getUniqueId()).getName());
        TestPlugin.server.quit(alex);
        // Rejoining with alex's UUID under a new name must replace the cached name rather than
        // keep the first one.
        TestPlugin.server.join(alex.getUniqueId(), "Alexa");
        assertEquals("Alexa", names.getCachedPlayerData(alex.getUniqueId()).getName());
        TestPlugin.stop();
    }

    @Test
    void sessionsCountOnlyTheTimeOnline() throws Exception {
        TestPlugin.files(true);
        TestPlugin.start("token: token", "token: abc");
        StandinPlayer steve = TestPlugin.server.join("Steve");
        PlayerData data = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(steve);
        assertEquals(0, data.getPlaytime(TimeUnit.SECONDS));
        Thread.sleep(1100);
        TestPlugin.server.quit(steve);
        long left = System.currentTimeMillis();
        Thread.sleep(1100);
        TestPlugin.server.join("Steve");
        // About 1.1 s online and 1.1 s away give 1 whole second, not 2, so time between quit and
        // rejoin must not count; the object fetched at the first join is still the one read here.
        assertEquals(1, data.getPlaytime(TimeUnit.SECONDS));
        // lastSeen must fall within 200 ms of the quit.
        assertTrue(Math.abs(data.getLastSeen() - left) < 200);
        TestPlugin.stop();
    }

    @Test
    void stopsAndKeepsPlayersAndEntries() throws Exception {
        TestPlugin.files(true);
        // Deleting the file first makes the final check read what this run saved.
        new File(TestPlugin.DATA, "Data/channels.json").delete();
        TestPlugin.start("token: token", "token: abc", "id: '0'", "id: '200'");
        PlayerDataManager database = (PlayerDataManager) TestPlugin.plugin.getDatabase();
        StandinPlayer steve = TestPlugin.server.join("Steve");
        // findPlayerData is used because getPlayerData never returns null and would hide a missing
        // entry.
        assertNotNull(database.findPlayerData(steve.getUniqueId()));
        TestPlugin.server.quit(steve);
        assertNull(database.findPlayerData(steve.getUniqueId()));

        StandinLands lands = (StandinLands) TestPlugin.server.getPluginManager().getPlugin("Lands");
        MemberHolder castle = lands.getLandByName("Castle");
        var category = TestPlugin.plugin.getJda().getCategoryById(200);
        TestPlugin.plugin.getChannelsManager().addChannel(new ChannelEntry(castle, category.createTextChannel("Castle").complete(), null));
        // Deleting the land must drop its channel entry and the text channel, leaving only general
        // in the category.
        assertTrue(lands.deleteLand("Castle", null));
        assertNull(TestPlugin.plugin.getChannelsManager().getChannelEntry(castle));
        assertEquals(List.of("general"), category.getChannels().stream().map(c -> c.getName()).toList());

        TestPlugin.stop();
        assertFalse(TestPlugin.plugin.isEnabled());
        assertFalse(TestPlugin.log.contains("Failed to close database."));
        // The saved file is an empty array because the only entry was removed before stopping.
        assertEquals("[]", java.nio.file.Files.readString(new File(TestPlugin.DATA, "Data/channels.json").toPath()));
        // A second stop on an already stopped plug-in must not throw.
        TestPlugin.stop();
    }
}
