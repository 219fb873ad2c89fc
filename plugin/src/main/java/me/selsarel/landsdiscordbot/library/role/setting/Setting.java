package me.selsarel.landsdiscordbot.library.role.setting;

/**
 * A setting a role grants: a role setting (RoleSetting) or a management setting
 * (ManagementSetting). A player whose role lacks it still has it with the setting's own
 * permission node.
 */
public abstract class Setting {
    private final String permission;

    protected Setting(String permission) {
        this.permission = permission;
    }

    /**
     * The setting's permission node.
     */
    public String getPermission() {
        return permission;
    }
}
