package me.selsarel.landsdiscordbot.lib.api.role.setting;

/**
 * A management right: something a role may change about a region.
 */
public class ManagementSetting extends Setting {

    public ManagementSetting(String name, String bypassPermission, String denyMessage) {
        super(name, bypassPermission, denyMessage);
    }
}
