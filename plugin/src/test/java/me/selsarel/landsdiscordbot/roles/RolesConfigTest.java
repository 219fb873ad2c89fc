/*
 * Checks how RolesConfig turns roles.yml into flags and display names on the TrustRole constants.
 * Each new RolesConfig reapplies the file onto those shared constants, so later assertions see the
 * latest load. Without a SimpleWrapper it only warns. A handler captures logger messages, and the
 * finally block removes it so logging from other tests is not collected.
 */
package me.selsarel.landsdiscordbot.roles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.framework.trust.role.TrustRole;
import me.selsarel.landsdiscordbot.lib.api.role.setting.ManagementSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.RoleSetting;
import me.selsarel.landsdiscordbot.lib.trust.SimpleWrapper;

import org.junit.jupiter.api.Test;

class RolesConfigTest {
    final RoleSetting breakBlocks = new RoleSetting("break", "p.bypass.break", "deny.break");
    final RoleSetting place = new RoleSetting("place", "p.bypass.place", "deny.place");
    final ManagementSetting trust = new ManagementSetting("trust", "p.bypass.trust", "deny.trust");
    /**
     * Filled by the handler in the order messages are logged.
     */
    final List<String> warnings = new ArrayList<>();

    @Test
    void rolesGetTheirFlagsAndNamesFromRolesYml() throws Exception {
        TestCore.start();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            public void flush() { }

            public void close() { }
        };
        TestCore.plugin.getLogger().addHandler(handler);
        try {
            new RolesConfig();
            assertEquals(List.of("SimpleWrapper not initialized for simple roles."), warnings);
            warnings.clear();

            // The wrapper lists the settings that flags may name: two role settings and one
            // management setting.
            LandsPlugin.getInstance().setSimpleWrapper(new SimpleWrapper(new RoleSetting[]{breakBlocks, place}, new ManagementSetting[]{trust}));
            new RolesConfig();
            assertEquals(List.of(), warnings);
            // By default, admin holds both role settings and a red Admin name with the section
            // sign already in place.
            assertEquals(Set.of(breakBlocks, place), has(TrustRole.ADMIN));
            assertEquals("\u00a7cAdmin", TrustRole.ADMIN.getDisplayName());

            // Flag names match regardless of case (BREAK finds break), and a flag may name a
            // management setting (trust). none clears the set. An unknown flag or role is warned
            // about without stopping the load. admin: plain is not a section, raises no warning,
            // and admin keeps its red name.
            Files.writeString(new File(TestCore.plugin.getDataFolder(), "roles.yml").toPath(), String.join("\n",
                    "roles:",
                    "  owner: {flags: ALL}",
                    "  member: {name: '&aTrusted Member', flags: [BREAK, trust, fly]}",
                    "  visitor: {flags: none}",
                    "  king: {flags: all}",
                    "  admin: plain"));
            new RolesConfig();
            // Warnings come in file order: the bad flag in member first, then the unknown role
            // king.
            assertEquals(List.of("[roles] Invalid flag name: fly", "[roles] Invalid role name: king"), warnings);
            assertEquals(Set.of(breakBlocks, place), has(TrustRole.OWNER));
            assertEquals(Set.of(breakBlocks), has(TrustRole.MEMBER));
            assertEquals(Set.of(), has(TrustRole.VISITOR));
            assertEquals(List.of(true, true, false), List.of(TrustRole.OWNER.hasManagementSetting(trust), TrustRole.MEMBER.hasManagementSetting(trust), TrustRole.VISITOR.hasManagementSetting(trust)));
            // The & colour code in member's name becomes a section sign; owner, given no name,
            // shows Owner.
            assertEquals(List.of("Owner", "\u00a7aTrusted Member", "\u00a7cAdmin"), List.of(TrustRole.OWNER.getDisplayName(), TrustRole.MEMBER.getDisplayName(), TrustRole.ADMIN.getDisplayName()));
        } finally {
            TestCore.plugin.getLogger().removeHandler(handler);
        }
    }

    /**
     * Returns which of the two role settings the role grants; trust is checked separately through
     * hasManagementSetting.
     */
    Set<RoleSetting> has(TrustRole role) {
        return Stream.of(breakBlocks, place).filter(role::hasRoleSetting).collect(Collectors.toSet());
    }
}
