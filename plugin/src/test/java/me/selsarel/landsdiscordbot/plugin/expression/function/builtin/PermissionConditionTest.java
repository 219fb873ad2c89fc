/*
 * Tests PermissionCondition.hasPermission with a context map whose "this_uuid" entry names the
 * current player. With one argument the permission is checked for that player, and with a UUID in
 * front it is checked for the given player instead. Players are looked up among the online
 * players, so a player who quit, an empty context or an unknown UUID each give false.
 */
package me.selsarel.landsdiscordbot.plugin.expression.function.builtin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinServer;

class PermissionConditionTest {

    private final StandinServer server = new StandinServer();
    private final StandinPlayer alice = server.join("alice");
    private final Map<String, Object> self = Map.of("this_uuid", alice.getUniqueId());
    private final PermissionCondition condition = new PermissionCondition();

    @Test
    void checksTheCurrentOrTheGivenPlayer() {
        alice.getPermissions().add("lands.chat");
        UUID bob = server.join("bob").getUniqueId();

        assertTrue(condition.hasPermission(self, List.of("lands.chat")));
        assertFalse(condition.hasPermission(self, List.of("lands.admin")));
        assertTrue(condition.hasPermission(self, List.of(alice.getUniqueId(), "lands.chat")));
        assertFalse(condition.hasPermission(self, List.of(bob, "lands.chat")));
    }

    @Test
    void offlineOrMissingPlayerHasNone() {
        alice.getPermissions().add("lands.chat");
        // Alice keeps the permission but is offline, so the check for her fails.
        server.quit(alice);

        assertFalse(condition.hasPermission(self, List.of("lands.chat")));
        assertFalse(condition.hasPermission(Map.of(), List.of("lands.chat")));
        assertFalse(condition.hasPermission(Map.of(), List.of(UUID.randomUUID(), "lands.chat")));
    }
}
