package me.selsarel.landsdiscordbot.lib.api.role.setting;

/**
 * A setting a role grants: a flag (RoleSetting) or a management right (ManagementSetting). A player
 * whose role lacks it still passes a check with its bypass permission.
 */
public abstract class Setting {
    private final String name;
    private final String bypassPermission;
    private final String denyMessage;

    /**
     * @param denyMessage the key of the message a denied player receives
     */
    protected Setting(String name, String bypassPermission, String denyMessage) {
        this.name = name;
        this.bypassPermission = bypassPermission;
        this.denyMessage = denyMessage;
    }

    public String getName() {
        return name;
    }

    public String getBypassPermission() {
        return bypassPermission;
    }

    public String getDenyMessage() {
        return denyMessage;
    }

    @Override
    public String toString() {
        return name;
    }
}
