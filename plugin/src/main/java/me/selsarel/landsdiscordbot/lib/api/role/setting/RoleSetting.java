package me.selsarel.landsdiscordbot.lib.api.role.setting;

/**
 * A flag: something a role may do in a region.
 */
public class RoleSetting extends Setting {

    public RoleSetting(String name, String bypassPermission, String denyMessage) {
        super(name, bypassPermission, denyMessage);
    }
}
