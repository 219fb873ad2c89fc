/*
 * Checks player records built from JSON or from a UUID and name, using anonymous subclasses of
 * PlayerData. It covers which reward progress survives a save, how playtime is read from the
 * online or offline player's statistic, and how last-seen time and activity are reported.
 */
package me.selsarel.landsdiscordbot.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.reward.RewardConfig;

import org.bukkit.Statistic;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

import standin.StandinOfflinePlayer;
import standin.StandinPlayer;
import standin.StandinServer;

class PlayerDataTest {
    static final String SKIN = "https://textures.minecraft.net/texture/1";

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static void assertNow(long time) {
        // A 5-second tolerance, for last-seen values that should equal the current time.
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 5000, () -> "not now: " + time);
    }

    @Test
    void jsonRoundTripKeepsConfiguredProgressAndPlaytimeAndLastSeenFollowThePlayer() throws Exception {
        StandinServer server = TestCore.start();
        // Only daily has a reward, while daily and weekly are the progress ids; these lists decide
        // which progress entries are kept and counted.
        RewardConfig.rewards = Map.of("daily", "reward");
        RewardConfig.rewardIds = List.of("daily", "weekly");
        String id = UUID.randomUUID().toString();
        PlayerData data = new PlayerData(json("{id:'" + id + "',name:'Alex',skin:'" + SKIN + "',progress:{daily:5,gone:3},logout:1000}")) {
        };
        data.addProgress(10);
        data.addProgress(0);
        JsonObject saved = data.toJson();
        // The unknown gone entry is dropped on save, and daily goes from 5 to 15 after adding 10
        // and then 0.
        assertEquals(json("{id:'" + id + "',name:'Alex',skin:'" + SKIN + "',progress:{daily:15},logout:1000}"), saved);
        assertEquals(saved, new PlayerData(saved) {
        }.toJson());
        // weekly was absent from the JSON yet reads 10 from the added progress, though toJson
        // keeps only daily.
        assertEquals(10, data.getProgress("weekly"));
        assertEquals(SKIN, ((SkullMeta) data.getHead().getItemMeta()).getOwnerProfile().getTextures().getSkin().toString());
        // The stored logout of 1000 is the last-seen time of this player, who is not on the server
        // and counts as inactive.
        assertEquals(1000, data.getLastSeen());
        assertFalse(data.isActive());

        StandinPlayer steve = server.join("Steve");
        steve.setStatistic(Statistic.PLAY_ONE_MINUTE, 72000);
        PlayerData online = new PlayerData(steve.getUniqueId(), "Steve") {
        };
        Thread.sleep(1100);
        // PLAY_ONE_MINUTE counts ticks: 72000 / 20 = 3600 s = 1 h.
        assertEquals(1, online.getPlaytime(TimeUnit.HOURS));
        assertEquals(3600, online.getPlaytime(TimeUnit.SECONDS));
        Thread.sleep(1100);
        // The reading grows while the player stays online, even though the statistic itself is
        // unchanged.
        assertTrue(online.getPlaytime(TimeUnit.SECONDS) > 3600);
        assertNow(online.getLastSeen());
        assertTrue(online.isActive());
        // Steve is online, so he counts as active even with an old logout in his JSON.
        assertTrue(new PlayerData(json("{id:'" + steve.getUniqueId() + "',name:'Steve',logout:1000}")) {
        }.isActive());

        server.quit(steve);
        ((StandinOfflinePlayer) server.getOfflinePlayer(steve.getUniqueId())).setStatistic(Statistic.PLAY_ONE_MINUTE, 36000);
        PlayerData offline = new PlayerData(steve.getUniqueId(), "Steve") {
        };
        // The offline statistic gives 36000 / 20 = 1800 s = 30 min, and reading it twice shows it
        // does not grow.
        assertEquals(30, offline.getPlaytime(TimeUnit.MINUTES));
        assertEquals(30, offline.getPlaytime(TimeUnit.MINUTES));
        assertNow(offline.getLastSeen());
        assertTrue(offline.isActive());

        PlayerData stranger = new PlayerData(UUID.randomUUID(), null) {
        };
        // A null name reads as undefined. getLastSeen(false) gives 0 when no time is known and
        // toJson saves that 0 as logout, while getLastSeen() gives the current time.
        assertEquals("undefined", stranger.getName());
        assertEquals(0, stranger.getLastSeen(false));
        assertNow(stranger.getLastSeen());
        assertEquals(0, stranger.toJson().get("logout").getAsLong());
    }
}
