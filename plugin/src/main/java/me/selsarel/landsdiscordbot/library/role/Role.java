package me.selsarel.landsdiscordbot.library.role;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.selsarel.landsdiscordbot.lib.api.role.setting.RoleSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.Setting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.ManagementSetting;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Roles ordered by id from 0 to 3. Each role carries a priority and the management and role
 * settings it grants.
 */
public enum Role {

    OWNER(0, 100),
    ADMIN(1, 99),
    MEMBER(2, 98),
    VISITOR(3, 0);

    private static final Map<Integer, Role> BY_ID;

    static {
        BY_ID = new HashMap<>();
        for (Role role : values()) {
            BY_ID.put(role.id, role);
        }
    }

    /**
     * An unknown id falls back to MEMBER, never null. For example, fromId(7) returns MEMBER.
     */
    public static Role fromId(int id) {
        return BY_ID.getOrDefault(id, MEMBER);
    }

    private final int id;
    private final int priority;
    private Set<ManagementSetting> managementSettings = new HashSet<>();
    private Set<RoleSetting> roleSettings = new HashSet<>();
    private String name;
    private String plainName;

    Role(int id, int priority) {
        this.id = id;
        this.priority = priority;
        // The name starts as the constant's name, for example "OWNER", until setName replaces it.
        this.name = this.toString();
        this.plainName = this.name;
    }

    public void addManagementSetting(ManagementSetting managementSetting) {
        this.managementSettings.add(managementSetting);
    }

    public void addRoleSetting(RoleSetting roleSetting) {
        this.roleSettings.add(roleSetting);
    }

    /**
     * Granted if the role holds the setting or the player has the setting's bypass permission.
     */
    public boolean hasPermission(Player player, ManagementSetting managementSetting) {
        return this.hasManagementSetting(managementSetting) || player.hasPermission(managementSetting.getBypassPermission());
    }

    public boolean hasPermission(Player player, RoleSetting roleSetting) {
        return this.hasRoleSetting(roleSetting) || player.hasPermission(roleSetting.getBypassPermission());
    }

    /**
     * Steps one id down the list, so OWNER gives ADMIN and ADMIN gives MEMBER. MEMBER gives null
     * because id 3 is VISITOR.
     */
    public Role next() {
        Role role = fromId(this.getId() + 1);
        return role != VISITOR ? role : null;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Spaces are removed before storing. plainName is the same text with color codes stripped. A
     * null value throws.
     */
    public void setName(String value) {
        value = value.replace(" ", "");
        this.name = value;
        this.plainName = ChatColor.stripColor(value);
    }

    public String getPlainName() {
        return this.plainName;
    }

    public int getPriority() {
        return this.priority;
    }

    /**
     * MEMBER gives ADMIN. ADMIN gives null because id 0 is OWNER.
     */
    public Role previous() {
        Role role = fromId(this.getId() - 1);
        return role != OWNER ? role : null;
    }

    public boolean hasManagementSetting(ManagementSetting managementSetting) {
        return this.managementSettings.contains(managementSetting);
    }

    public boolean hasRoleSetting(RoleSetting roleSetting) {
        return this.roleSettings.contains(roleSetting);
    }

    /**
     * The passed set is kept by reference, so later changes to it show here. The cast is
     * unchecked.
     */
    public void setManagementSettings(Set<? extends Setting> managementSettings) {
        this.managementSettings = (Set<ManagementSetting>) managementSettings;
    }

    public void setRoleSettings(Set<? extends Setting> roleSettings) {
        this.roleSettings = (Set<RoleSetting>) roleSettings;
    }
}
