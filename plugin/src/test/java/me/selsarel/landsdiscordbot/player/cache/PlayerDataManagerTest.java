/*
 * Tests PlayerDataManager's name cache: which players it loads, lookups by UUID and by name
 * regardless of case, applying name and skin updates, saving them to Data/players.json, and
 * batched fetching of unresolved entries. A core initialized with a test config and a local
 * database supplies the manager through LandsPlugin. A second manager built directly exercises
 * run(), and its fetch batches, rate-limit handling and save messages are checked through
 * TestConfig's captured log.
 */
package me.selsarel.landsdiscordbot.player.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.common.player.PlayerData;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.util.HttpClient;
import me.selsarel.landsdiscordbot.database.LocalDatabase;
import me.selsarel.landsdiscordbot.player.cache.PlayerDataManager.PlayerUpdate;
import me.selsarel.landsdiscordbot.playerdata.impl.JsonPlayerData;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class PlayerDataManagerTest {
    static final String SKIN = "https://textures.minecraft.net/texture/1";
    /**
     * Counts fetch calls across every entry built by entry(), which is how the test sees where
     * each run stopped.
     */
    final AtomicInteger fetches = new AtomicInteger();

    /**
     * An unresolved entry whose fetch makes no request: it answers 429 as the 65th fetch, else 200
     * with the name changed.
     */
    PlayerData entry(int i) {
        return new JsonPlayerData(UUID.randomUUID(), "p" + i, null, false) {
            @Override
            public FetchResult fetch(boolean unsigned) {
                // The counter is shared, so exactly one fetch in the whole test answers 429, and
                // that entry keeps its "p" name.
                int status = fetches.incrementAndGet() == 65 ? 429 : 200;
                if (status == 200) {
                    setName("q" + i);
                }
                return new FetchResult(new HttpClient.Response(status, ""), status == 200);
            }
        };
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, because the save message can appear
     * after run() returns; then it fails with the expected message as text.
     */
    static void await(String log) throws InterruptedException {
        for (int i = 0; i < 100 && !TestConfig.logged(log); i++) {
            Thread.sleep(50);
        }
        assertTrue(TestConfig.logged(log), log);
    }

    @Test
    void cachesLooksUpSavesAndFetchesInBatches() throws Exception {
        ConfigBase config = TestConfig.start();
        LocalDatabase database = TestCore.database();
        // Initializing the core is what makes getPlayerNameManager return a manager tied to this
        // config and database.
        LandsPlugin.initialize(TestCore.plugin, "test", LandsPlugin.getScheduler(), config, database, null, null, 0);
        PlayerDataManager names = LandsPlugin.getInstance().getPlayerNameManager();

        // A server in a Redis network that is not its master only caches the online players.
        config.setValue("database.redis.enabled", true);
        StandinPlayer alex = TestCore.server.join("Alex");
        // update() runs while Redis is enabled, so online Alex is cached and no background future
        // is left behind.
        names.update();
        config.setValue("database.redis.enabled", false);
        assertNull(names.future);
        assertTrue(names.isLoaded(alex.getUniqueId()));

        UUID bob = UUID.randomUUID();
        UUID dan = UUID.randomUUID();
        // Bob is added by hand without joining; Dan is never added, so his lookups fall back to
        // "unresolved", defaultData and a null UUID.
        names.addPlayer(new JsonPlayerData(bob, "Bob", null, true));
        StandinPlayer carl = TestCore.server.join("Carl");
        assertEquals("Alex", names.getName(alex.getUniqueId()));
        assertEquals("Bob", names.getName(bob));
        assertEquals("unresolved", names.getName(dan));
        // A name lookup ignores case and returns the same cached object as the UUID lookup.
        assertSame(names.getPlayerData(alex.getUniqueId()), names.getPlayerDataByName("alex"));
        assertEquals(bob, names.getPlayerDataByName("BOB").getUuid());
        assertEquals(carl.getUniqueId(), names.getUuidByName("Carl"));
        assertNull(names.getPlayerIfLoaded("Carl"));
        // For an unknown name getPlayerDataByName returns the shared defaultData instead of null,
        // while findUuid returns null.
        assertSame(names.defaultData, names.getPlayerDataByName("Dan"));
        assertNull(names.findUuid("Dan", false));

        // An update may name a player not cached before: Dan becomes findable by name, and Bob
        // gets a new name and skin.
        names.applyUpdates(List.of(new PlayerUpdate("Bobby", SKIN, bob), new PlayerUpdate("Dan", "no url", dan)));
        assertEquals("Bobby", names.getName(bob));
        assertEquals(SKIN, names.getSkinUrl(bob).toString());
        assertEquals("Dan", names.getPlayerDataByName("dan").getName());
        // Joining the save of an empty list waits until players.json holds the updates applied
        // above.
        database.saveNames(List.of()).join();
        JsonObject saved = JsonParser.parseString(Files.readString(Path.of(TestCore.plugin.getDataFolder().getPath(), "Data", "players.json"))).getAsJsonObject();
        assertEquals("Bobby", saved.getAsJsonObject(bob.toString()).get("name").getAsString());
        assertEquals(SKIN, saved.getAsJsonObject(bob.toString()).get("skin").getAsString());
        assertEquals("Dan", saved.getAsJsonObject(dan.toString()).get("name").getAsString());

        // A separate manager with 70 unresolved entries, driven only through run().
        PlayerDataManager fetcher = new PlayerDataManager();
        for (int i = 0; i < 70; i++) {
            fetcher.addPlayer(entry(i));
        }
        // The first run stops after 61 fetches, all answered 200, and saves 61 name changes.
        fetcher.run();
        assertEquals(61, fetches.get());
        await("Saved 61 name changes to the database.");
        // The second run fetches entries 62 to 65; the 65th answers 429, which is logged as rate
        // limiting and ends the run, so only 3 changes are saved.
        fetcher.run();
        assertEquals(65, fetches.get());
        assertTrue(TestConfig.logged("Encountered rate limiting"));
        await("Saved 3 name changes to the database.");
        // After the rate limit the next run fetches nothing, so 61 + 3 = 64 entries carry a "q"
        // name and the other 6 keep "p".
        fetcher.run();
        assertEquals(65, fetches.get());
        long renamed = fetcher.getAllPlayers().stream().filter(p -> p.getName().startsWith("q")).count();
        assertEquals(64, renamed);
    }
}
