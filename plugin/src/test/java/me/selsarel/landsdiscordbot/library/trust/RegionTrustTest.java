/*
 * Tests RegionTrust through Trust, a subclass that counts setChanged calls and otherwise returns
 * fixed answers. It covers membership and role rules, the JSON round trip through toJson and
 * parseTrusted, setting checks with bypass permissions and denial messages, editing rights by
 * role, and moving ownership. The settings written onto TrustRole.MEMBER are shared static state.
 */
package me.selsarel.landsdiscordbot.library.trust;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;

import java.util.*;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.common.Constants;
import me.selsarel.landsdiscordbot.framework.api.exceptions.ProtectionException;
import me.selsarel.landsdiscordbot.framework.api.region.role.registry.RoleRegistry;
import me.selsarel.landsdiscordbot.framework.trust.role.TrustRole;
import me.selsarel.landsdiscordbot.lib.api.role.setting.*;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;
import standin.StandinServer;

class RegionTrustTest {
    /**
     * changes counts setChanged calls, so the last assertion can tell how many operations marked
     * the trust as changed.
     */
    static class Trust extends RegionTrust {
        int changes;
        Trust(UUID owner) { super(owner, false); }
        /**
         * No owner is given here, which the getOwner check below relies on.
         */
        Trust(Map<UUID, TrustRole> t) { super(null, t, false); }
        public RoleRegistry getRegion() { return null; }
        public boolean isValid() { return true; }
        public boolean hasChanges() { return changes > 0; }
        public long getLastChange() { return 0; }
        public boolean isMarkedForSave() { return false; }
        public void setChanged() { changes++; }
        public void onSaved() { }
    }

    @Test
    void trustRolesJsonAndChecks() {
        StandinServer server = TestCore.start();
        StandinPlayer owner = server.join("Owner"), member = server.join("Member"), admin = server.join("Admin");
        Trust trust = new Trust(owner.getUniqueId());
        assertTrue(trust.addMember(member.getUniqueId()));
        assertTrue(trust.addMember(admin.getUniqueId()));
        trust.setRole(admin.getUniqueId(), TrustRole.ADMIN);
        // A UUID that is not trusted reads as VISITOR, not null.
        assertEquals(TrustRole.VISITOR, trust.getRole(UUID.randomUUID()));
        // setRole refuses OWNER and refuses anyone who is not a member. The owner cannot be
        // untrusted.
        assertThrows(IllegalArgumentException.class, () -> trust.setRole(member.getUniqueId(), TrustRole.OWNER));
        assertThrows(IllegalArgumentException.class, () -> trust.setRole(UUID.randomUUID(), TrustRole.MEMBER));
        assertThrows(ProtectionException.class, () -> trust.untrust(owner.getUniqueId()));

        // The owner is written out too and parses back as OWNER.
        Map<UUID, TrustRole> parsed = RegionTrust.parseTrusted(trust.toJson());
        assertEquals(Map.of(owner.getUniqueId(), TrustRole.OWNER, member.getUniqueId(), TrustRole.MEMBER, admin.getUniqueId(), TrustRole.ADMIN), parsed);
        JsonArray named = new JsonArray();
        UUID a = UUID.randomUUID(), b = UUID.randomUUID();
        // Role names in lowercase are accepted. An unknown role such as "king" is skipped
        // silently, but an unparsable UUID throws.
        named.add(a + ":admin");
        named.add(b + ":king");
        assertEquals(Map.of(a, TrustRole.ADMIN), RegionTrust.parseTrusted(named));
        named.add("nope:1");
        assertThrows(IllegalArgumentException.class, () -> RegionTrust.parseTrusted(named));
        // With no owner, getOwner returns Constants.EMPTY_UUID even though the map has a member.
        assertEquals(Constants.EMPTY_UUID, new Trust(new HashMap<>(Map.of(a, TrustRole.MEMBER))).getOwner());

        RoleSetting build = new RoleSetting("build", "lands.bypass.build", "{player} denies {flag}, bypass: {bypass}");
        ManagementSetting kick = new ManagementSetting("kick", "lands.bypass.kick", "no {flag}");
        TrustRole.MEMBER.setRoleSettings(Set.of(build));
        TrustRole.MEMBER.setManagementSettings(Set.of());
        // The member passes build through the MEMBER role settings, so no message is sent.
        assertTrue(trust.checkRoleSetting(member, build, true));
        // The member fails kick, and the true flag sends the denial message, which is the only
        // entry in its messages below.
        assertFalse(trust.checkManagementSetting(member, kick, true));
        // A player who is not trusted fails build. The message below shows {player} is filled with
        // the owner's name, not the denied player's.
        assertFalse(trust.checkRoleSetting(server.join("Stranger"), build, true));
        member.getPermissions().add("lands.bypass.kick");
        // The bypass permission passes the check on its own. With the flag false, no message is
        // added.
        assertTrue(trust.checkManagementSetting(member, kick, false));
        assertEquals(List.of("no kick"), member.getMessages());
        assertEquals(List.of("Owner denies build, bypass: lands.bypass.build"), ((StandinPlayer) server.getPlayer("Stranger")).getMessages());

        // An admin can edit MEMBER but a member cannot edit ADMIN until it has
        // landsdiscordbot.admin.priority. Even then it cannot edit OWNER.
        assertTrue(trust.canEdit(admin, TrustRole.MEMBER));
        assertFalse(trust.canEdit(member, TrustRole.ADMIN));
        member.getPermissions().add("landsdiscordbot.admin.priority");
        assertTrue(trust.canEdit(member, TrustRole.ADMIN));
        assertFalse(trust.canEdit(member, TrustRole.OWNER));

        trust.setOwner(member.getUniqueId());
        // Transferring ownership also removes the previous owner from the trusted players.
        assertFalse(trust.isTrusted(owner.getUniqueId()));
        assertEquals(member.getUniqueId(), trust.getOwner());
        trust.setAllowRegionMembers(false);
        trust.setAllowRegionMembers(true);
        // Across every call in this test, setChanged ran exactly once.
        assertEquals(1, trust.changes);
    }
}
