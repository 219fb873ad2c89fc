package me.selsarel.landsdiscordbot.framework.trust.role;

import java.util.HashSet;
import java.util.Set;

import me.selsarel.landsdiscordbot.lib.api.role.setting.ManagementSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.RoleSetting;

import org.bukkit.entity.Player;

/**
 * A player's role in a region's trust, with its id (how it is stored) and its priority (who may
 * edit whom). roles.yml gives each role its settings and display name. A player whose role lacks a
 * setting still passes a check with the setting's bypass permission.
 */
public enum TrustRole {

    OWNER(0, 100),
    ADMIN(1, 99),
    MEMBER(2, 98),
    VISITOR(3, 0);

    private final int id;
    private final int priority;
    private Set<RoleSetting> roleSettings = new HashSet<>();
    private Set<ManagementSetting> managementSettings = new HashSet<>();
    private String displayName = name();

    TrustRole(int id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    /**
     * An unknown id gives MEMBER.
     */
    public static TrustRole fromId(int id) {
        for (TrustRole role : values()) {
            if (role.id == id) {
                return role;
            }
        }

        return MEMBER;
    }

    public int getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    public boolean hasRoleSetting(RoleSetting setting) {
        return roleSettings.contains(setting);
    }

    public boolean checkRoleSetting(Player player, RoleSetting setting) {
        return hasRoleSetting(setting) || player.hasPermission(setting.getBypassPermission());
    }

    public boolean hasManagementSetting(ManagementSetting setting) {
        return managementSettings.contains(setting);
    }

    public boolean checkManagementSetting(Player player, ManagementSetting setting) {
        return hasManagementSetting(setting) || player.hasPermission(setting.getBypassPermission());
    }

    public void setRoleSettings(Set<RoleSetting> roleSettings) {
        this.roleSettings = roleSettings;
    }

    public void setManagementSettings(Set<ManagementSetting> managementSettings) {
        this.managementSettings = managementSettings;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
