package me.selsarel.landsdiscordbot.reflection;

import static org.junit.jupiter.api.Assertions.*;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.TestPlugin;

import org.bukkit.event.entity.CreatureSpawnEvent;
import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class ReflectionTest {

    @Test
    void looksUpTheRunningServersClasses() throws Exception {
        TestConfig.start();
        StandinPlayer player = TestCore.server.join("Anna");
        player.setLocale("fr_fr");
        // locale is declared on the player's own class, so the lookup finds it.
        assertEquals("fr_fr", Reflection.getDeclaredFieldValue(player, "locale"));
        // Declared on the player's superclass only.
        assertThrows(NoSuchFieldException.class, () -> Reflection.getDeclaredFieldValue(player, "name"));

        assertSame(TestCore.server.getClass(), Reflection.getCraftClass("StandinServer"));

        Identity identity = new Identity();
        assertEquals("standin", identity.getVersion());
        new EntityAdder(identity) {
        }.addEntityToWorld(TestCore.server.getWorld("world"), new Object(), CreatureSpawnEvent.SpawnReason.CUSTOM);
        LogRecord failure = TestConfig.log.get(TestConfig.log.size() - 1);
        assertEquals(Level.SEVERE, failure.getLevel());
        assertEquals("Failed to add entity to world", failure.getMessage());
        assertInstanceOf(ClassNotFoundException.class, failure.getThrown());

        TestPlugin.files(true);
        TestPlugin.start("token: token", "token: abc");
        // The name is built from net.minecraft.server, the version and the simple name, and the
        // exception carries that full name.
        assertEquals("net.minecraft.server.standin.MinecraftServer", assertThrows(ClassNotFoundException.class, () -> Reflection.getNmsClass("MinecraftServer")).getMessage());
        TestPlugin.stop();
    }
}
