/*
 * Exercises the Role constants: lookup by numeric id, walking the order with next and previous,
 * permission checks, and name handling. hasPermission is true when the role holds the setting or
 * when the player has the setting's permission string. The roles are shared static state, so the
 * test puts VISITOR's name back at the end. The settings it adds to MEMBER and ADMIN stay on them.
 */
package me.selsarel.landsdiscordbot.library.role;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.lib.api.role.setting.RoleSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.ManagementSetting;

import org.junit.jupiter.api.Test;

import standin.StandinPlayer;

class RoleTest {

    @Test
    void rolesByIdWithSettingsAndNames() {
        StandinPlayer player = TestCore.start().join("Steve");
        assertEquals(List.of(Role.ADMIN, Role.MEMBER, Role.VISITOR), List.of(Role.fromId(1), Role.fromId(7), Role.fromId(3)));
        // next stops after MEMBER and previous stops at ADMIN, so the two walks are not mirror
        // images.
        assertEquals(Arrays.asList(Role.ADMIN, Role.MEMBER, null), Arrays.asList(Role.OWNER.next(), Role.ADMIN.next(), Role.MEMBER.next()));
        assertEquals(Arrays.asList(Role.MEMBER, Role.ADMIN, null), Arrays.asList(Role.VISITOR.previous(), Role.MEMBER.previous(), Role.ADMIN.previous()));

        RoleSetting build = new RoleSetting("build", "region.build", "deny.build"), fly = new RoleSetting("fly", "region.fly", "deny.fly");
        ManagementSetting kick = new ManagementSetting("kick", "region.kick", "deny.kick");
        Role.MEMBER.addRoleSetting(build);
        Set<ManagementSetting> managed = new HashSet<>();
        // The set gets kick only after it is handed to ADMIN, yet ADMIN grants kick below, so the
        // role uses the caller's set.
        Role.ADMIN.setManagementSettings(managed);
        managed.add(kick);
        assertEquals(List.of(true, false, true, false), List.of(Role.MEMBER.hasPermission(player, build), Role.MEMBER.hasPermission(player, fly), Role.ADMIN.hasPermission(player, kick), Role.MEMBER.hasPermission(player, kick)));
        // With region.fly and region.kick, the player passes those checks even for roles that lack
        // the settings. hasRoleSetting still reports that VISITOR lacks fly.
        player.getPermissions().addAll(List.of("region.fly", "region.kick"));
        assertEquals(List.of(true, true, false), List.of(Role.VISITOR.hasPermission(player, fly), Role.MEMBER.hasPermission(player, kick), Role.VISITOR.hasRoleSetting(fly)));

        assertEquals("VISITOR", Role.VISITOR.getName());
        Role.VISITOR.setName("\u00a77Just Looking");
        // setName dropped the space. getName keeps the color code and getPlainName strips it.
        assertEquals(List.of("\u00a77JustLooking", "JustLooking"), List.of(Role.VISITOR.getName(), Role.VISITOR.getPlainName()));
        Role.VISITOR.setName("VISITOR");
    }
}
