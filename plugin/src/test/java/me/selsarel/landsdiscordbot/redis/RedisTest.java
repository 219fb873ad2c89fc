/*
 * Runs two plug-in instances against a local Redis server and checks what one sends the other.
 * setUp starts server a in this JVM, then launches this class's main in a child JVM as server b
 * and waits for its "ready" line before any test runs. Tests drive b through peer(), which sends
 * one command line and reads back one answer line. Delivery is asynchronous, so tests poll with
 * await(). The cases cover targeted name updates, teleport payloads held until a player joins,
 * batching in RedisPublisher, and the sender/target routing of RedisMessage and ServerMessage.
 */
package me.selsarel.landsdiscordbot.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.TestPlugin;
import me.selsarel.landsdiscordbot.cache.redis.RedisPublishable;
import me.selsarel.landsdiscordbot.cache.redis.RedisService;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.cache.redis.data.RedisData;
import me.selsarel.landsdiscordbot.core.tasks.bukkit.BukkitTaskScheduler;
import me.selsarel.landsdiscordbot.payload.PayloadProvider;
import me.selsarel.landsdiscordbot.payload.type.PayloadType;
import me.selsarel.landsdiscordbot.payload.type.data.PlayerNamesPayload;
import me.selsarel.landsdiscordbot.payload.type.data.TeleportationPayload;
import me.selsarel.landsdiscordbot.player.cache.PlayerDataManager;
import me.selsarel.landsdiscordbot.player.cache.PlayerDataManager.PlayerUpdate;
import me.selsarel.landsdiscordbot.plugin.player.PlayerData;
import me.selsarel.landsdiscordbot.redis.data.reader.BaseDataReader;
import me.selsarel.landsdiscordbot.redis.publish.RedisPublisher;
import me.selsarel.landsdiscordbot.redis.topic.RedisMessage;
import me.selsarel.landsdiscordbot.server.message.ServerMessage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

/**
 * This JVM is server "a"; a second JVM running {@link #main} is server "b", driven through its
 * standard input.
 */
class RedisTest {
    /**
     * Sent with every name update and compared with getSkinUrl().toString() on the receiving side,
     * so it must come back unchanged after parsing.
     */
    static final String SKIN = "https://textures.minecraft.net/texture/1";
    /**
     * Holds server a's service in this JVM; in the child JVM, main reassigns it to server b's, so
     * the static helpers act for whichever server runs them.
     */
    static RedisService service;
    static Process peer;
    static PrintWriter toPeer;
    static BufferedReader fromPeer;

    /**
     * The core with Redis enabled for the given server name, and its connected Redis service.
     */
    static RedisService start(String server) {
        TestCore.start();
        // Each entry is stored under database.redis; for example, port becomes database.redis.port
        // = 6379. The values are in place before the core is initialized on the next lines.
        Map.of("enabled", true, "address", "127.0.0.1", "port", 6379, "server-name", server)
                .forEach((key, value) -> TestCore.config.setValue("database.redis." + key, value));
        LandsPlugin.initialize(TestCore.plugin, "test", new BukkitTaskScheduler(), TestCore.config, TestCore.database(), null, null, 0);
        LandsPlugin.getServiceManager().initialize(false, name -> null);
        return LandsPlugin.getInstance().getRedisService();
    }

    /**
     * Server "b", the plug-in as the start command starts it: "get UUID" prints the name it knows,
     * "teleport UUID HOME" publishes a teleport, "join NAME" prints the home the joined player's data
     * holds. What the plug-in prints itself goes to standard error.
     */
    public static void main(String[] args) throws Exception {
        // The real standard output is kept for answers alone. If the plug-in's output reached it
        // too, peer() in the parent would read that output as a reply.
        PrintStream out = System.out;
        System.setOut(System.err);
        TestPlugin.files(true);
        // Unlike start(), this boots the whole plug-in through TestPlugin; the tests address this
        // instance as server b.
        TestPlugin.start("token: token", "token: abc", "enabled: false", "enabled: true", "server-name: server", "server-name: b");
        service = LandsPlugin.getInstance().getRedisService();
        // Printed only once the service exists, so setUp does not return before b has its Redis
        // service.
        out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Runs until standard input reaches end of stream. Each command writes exactly one line to
        // out, which peer() relies on to pair answers with commands.
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ");
            if (words[0].equals("join")) {
                JsonObject data = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(TestPlugin.server.join(words[1])).getData();
                // A missing home prints the text null, which the parent compares as the string
                // "null".
                out.println(data.has("home") ? data.get("home").getAsString() : null);
                continue;
            }
            // Every command other than join carries a UUID as its second word; a malformed one
            // throws out of main.
            UUID id = UUID.fromString(words[1]);
            if (words[0].equals("get")) {
                var data = names().getCachedPlayerData(id);
                out.println(data == null ? null : data.getName());
            } else {
                PlayerData data = new PlayerData(id);
                data.getData().addProperty("home", words[2]);
                out.println(service.publish(PayloadType.TELEPORTATION, new TeleportationPayload(data)).join());
            }
        }
        // System.exit ends the JVM even if the plug-in left non-daemon threads running.
        System.exit(0);
    }

    @BeforeAll
    static void setUp() throws IOException {
        service = start("a");
        // Uses the same java executable and class path as this JVM, falling back to java on the
        // PATH when the command is unknown. The child's standard error is inherited so its logs
        // show in this run's output.
        peer = new ProcessBuilder(ProcessHandle.current().info().command().orElse("java"), "-cp",
                System.getProperty("java.class.path"), RedisTest.class.getName())
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Auto-flushing, so each command reaches the child as soon as peer() prints it.
        toPeer = new PrintWriter(peer.getOutputStream(), true);
        fromPeer = new BufferedReader(new InputStreamReader(peer.getInputStream()));
        // Blocks until the child has started. Any other first line, or null if the child died,
        // fails setUp.
        assertEquals("ready", fromPeer.readLine());
    }

    @AfterAll
    static void tearDown() {
        // Standard input is never closed, so the child is killed here rather than leaving its read
        // loop.
        peer.destroy();
    }

    /**
     * Sends one command and blocks for exactly one reply line. A reply of null means the child's
     * output has ended; a command that printed nothing would block here forever.
     */
    static String peer(String command) {
        toPeer.println(command);
        try {
            return fromPeer.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static PlayerDataManager names() {
        // Returns the name cache of whichever plug-in runs in this JVM: a's in the tests, b's
        // inside main.
        return LandsPlugin.getInstance().getPlayerNameManager();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, then asserts, so a timeout fails the
        // test instead of hanging. The condition is evaluated once more for the assertion.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void publishNames(UUID id, String to) {
        // The instance initializer sets the payload's target field, where null means no target.
        // join waits only for the publish, not for delivery.
        service.publish(PayloadType.PLAYER_NAMES_SKINS_UPDATED, new PlayerNamesPayload(List.of(new PlayerUpdate("n", SKIN, id))) {{
            target = to;
        }}).join();
    }

    @Test
    void topicMessageReachesTheOtherServerOrItsTarget() throws Exception {
        UUID[] ids = {UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID(), UUID.randomUUID()};
        // Targets are ids[0] none, ids[1] c, ids[2] b, ids[3] a and ids[4] b. So only ids[3] may
        // reach a, and only ids[0], ids[2] and ids[4] may reach b.
        publishNames(ids[0], null);
        publishNames(ids[1], "c");
        publishNames(ids[2], "b");
        publishNames(ids[3], "a");
        publishNames(ids[4], "b");

        // a gets only the update aimed at itself. Its own untargeted ids[0] is not delivered back
        // to it, and the ones for b or c are dropped.
        await(() -> names().getCachedPlayerData(ids[3]) != null);
        assertEquals(SKIN, names().getCachedPlayerData(ids[3]).getSkinUrl().toString());
        assertNull(names().getCachedPlayerData(ids[0]));
        assertNull(names().getCachedPlayerData(ids[1]));
        assertNull(names().getCachedPlayerData(ids[2]));

        // ids[4] was published last, so once b knows it the earlier updates have had time to
        // arrive.
        await(() -> "n".equals(peer("get " + ids[4])));
        assertEquals("n", peer("get " + ids[0]));
        // ids[1] was targeted at c and is ignored by b; ids[3] was meant for a only.
        assertEquals("null", peer("get " + ids[1]));
        assertEquals("n", peer("get " + ids[2]));
        assertEquals("null", peer("get " + ids[3]));
    }

    @Test
    void teleportPayloadIsAppliedOrKeptUntilTaken() throws Exception {
        // Only loaded is registered with a's player data manager; away stays unknown here.
        UUID loaded = UUID.randomUUID();
        UUID away = UUID.randomUUID();
        PlayerData data = new PlayerData(loaded);
        LandsPlugin.getInstance().getPlayerDataManager().addPlayer(data);

        peer("teleport " + away + " spawn");
        // Each peer call returns after b has printed the publish result, so both teleports have
        // been sent before the wait starts.
        peer("teleport " + loaded + " castle");
        // The payload for a loaded player is applied straight to its data, setting home.
        await(() -> data.getData().has("home"));
        assertEquals("castle", data.getData().get("home").getAsString());

        // The service also stores payloads for players who were not loaded when their payload
        // arrived.
        PayloadProvider payloads = (PayloadProvider) service;
        PlayerData joined = new PlayerData(away);
        // Taking the kept payload removes it, so the next lookup for the same player gives null.
        payloads.getPayload(joined).apply(joined);
        assertEquals("spawn", joined.getData().get("home").getAsString());
        assertNull(payloads.getPayload(joined));
        // loaded's payload was applied on arrival, so nothing was kept for it.
        assertNull(payloads.getPayload(data));
        // A name update with no players is rejected when it is constructed.
        assertThrows(IllegalStateException.class, () -> new PlayerNamesPayload(List.of()));
    }

    @Test
    void teleportSentBeforeTheJoinIsHandedToThePlayerThere() throws Exception {
        // The id is built from the name the way offline-mode ids are, so the payload is for the
        // player that join Steve creates on b.
        PlayerData data = new PlayerData(UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes()));
        data.getData().addProperty("home", "farm");
        service.publish(PayloadType.TELEPORTATION, new TeleportationPayload(data)).join();
        // b has no signal to wait on before the join, so a fixed pause gives the message time to
        // arrive and be kept.
        Thread.sleep(300);
        assertEquals("farm", peer("join Steve"));
    }

    /**
     * A fake publishable for RedisPublisher: master, topic and value are chosen per call, and its
     * server is always a. toString gives the value that appears in the publisher's warning.
     */
    record Item(String topic, boolean master, String value) implements RedisPublishable {
        public boolean isMaster() {
            return master;
        }

        public String getTopicName() {
            return topic;
        }

        public CompletableFuture<Void> publish() {
            return null;
        }

        public String getServerName() {
            return "a";
        }

        public CompletableFuture<Void> publishAsync() {
            return null;
        }

        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("v", value);
            return json;
        }

        public String toString() {
            return value;
        }
    }

    /**
     * A registered topic handler: read takes the v field out of each entry, and write records
     * every value handed to it, so the test can see what the service accepted.
     */
    static class Kind extends RedisData<String> {
        final String name;
        final List<String> written = new CopyOnWriteArrayList<>();

        Kind(String name) {
            this.name = name;
        }

        public void write(String data) {
            written.add(data);
        }

        public long getInterval() {
            return 0;
        }

        public String getTopicName() {
            return name;
        }

        public String read(BaseDataReader reader) throws Exception {
            return reader.getString("v");
        }
    }

    @Test
    void publisherSendsMasterPublishablesInBatchesByInitializer() throws Exception {
        Kind lands = new Kind("test-lands");
        // Registering gives each of the two topics an initializer; test-none is left without one.
        service.register(lands);
        service.register(new Kind("test-nations"));
        List<String> received = new CopyOnWriteArrayList<>();
        JedisPubSub listener = new JedisPubSub() {
            public void onMessage(String channel, String message) {
                received.add(channel + " " + message);
            }
        };
        // subscribe blocks its thread for the life of the subscription, so it runs on its own
        // thread with a plain client.
        new Thread(() -> new Jedis("127.0.0.1", 6379).subscribe(listener, "test-lands", "test-nations")).start();
        // Waiting for the subscription keeps the batch from being lost, since Redis pub/sub does
        // not keep messages for late subscribers.
        await(listener::isSubscribed);
        List<String> warnings = new CopyOnWriteArrayList<>();
        // Collects this plug-in's log messages so the test can check the warning for the
        // unregistered topic.
        TestCore.plugin.getLogger().addHandler(new Handler() {
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });

        RedisPublisher publisher = new RedisPublisher(10);
        // The queue holds two equal master items, one non-master item, and one item for each other
        // topic.
        publisher.publish(new Item("test-lands", true, "castle"));
        publisher.publish(new Item("test-lands", true, "castle"));
        publisher.publish(new Item("test-lands", false, "copy"));
        publisher.publish(new Item("test-nations", true, "empire"));
        // test-none has no registered Kind, so this item is only logged and never sent.
        publisher.publish(new Item("test-none", true, "lost"));
        // run sends what the publish calls queued.
        publisher.run();

        // Exactly two messages arrive: the duplicate castle collapses into one entry, and the
        // non-master copy is not sent.
        await(() -> received.size() == 2);
        listener.unsubscribe();
        // Each message is a JSON array of entries, each holding the sender's server name and the
        // item's toJson.
        assertTrue(received.contains("test-lands [{\"server\":\"a\",\"object\":{\"v\":\"castle\"}}]"), received::toString);
        assertTrue(received.contains("test-nations [{\"server\":\"a\",\"object\":{\"v\":\"empire\"}}]"), received::toString);
        assertTrue(warnings.contains("Couldn't find initializer for redis publishable: lost"), warnings::toString);
        // The sent value is also stored and can be read per server, giving castle for a.
        assertEquals("castle", service.get(lands, "a").join());

        // A batch holding one entry from b and one from a. Only b's reaches write, because the
        // service skips entries from its own server.
        service.publish("test-lands", "[{\"server\":\"b\",\"object\":{\"v\":\"other\"}},{\"server\":\"a\",\"object\":{\"v\":\"own\"}}]").join();
        await(() -> !lands.written.isEmpty());
        assertEquals(List.of("other"), lands.written);
    }

    static class Note extends RedisMessage<String> {
        Note(JsonObject server) {
            super(server);
        }
    }

    static class ServerNote extends ServerMessage<String> {
        ServerNote(JsonObject server) {
            super(server);
        }
    }

    @Test
    void messagesRoundTripAndKnowTheirServer() {
        // The anonymous subclasses give a fresh message from this server, with value v and no
        // target.
        assertRouting(new RedisMessage<>("v") {}.toJson(), server -> new Note(server).toJson(), server -> new Note(server).isForThisServer());
        assertRouting(new ServerMessage<>("v") {}.toJson(), server -> new ServerNote(server).toJson(), server -> new ServerNote(server).isForThisServer());
    }

    /**
     * server is changed in place, so each check depends on the ones before it. From a, an
     * untargeted message is rejected. From b, one without a target, or without the target key, is
     * accepted. A target of c is rejected. A target of a is accepted, even when a itself sent it.
     */
    static void assertRouting(JsonObject sent, UnaryOperator<JsonObject> roundTrip, Predicate<JsonObject> forThisServer) {
        JsonObject server = sent.getAsJsonObject("server");
        assertEquals("a", server.get("sender").getAsString());
        assertTrue(server.get("target").isJsonNull());
        // Rebuilding from the server object alone gives back the whole original JSON.
        assertEquals(sent, roundTrip.apply(server));
        assertFalse(forThisServer.test(server));
        server.addProperty("sender", "b");
        assertTrue(forThisServer.test(server));
        // An absent target counts the same as a JSON null one.
        server.remove("target");
        assertTrue(forThisServer.test(server));
        server.addProperty("target", "c");
        assertFalse(forThisServer.test(server));
        server.addProperty("target", "a");
        assertTrue(forThisServer.test(server));
        server.addProperty("sender", "a");
        assertTrue(forThisServer.test(server));
    }
}
