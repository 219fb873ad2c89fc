package me.selsarel.landsdiscordbot.library.role.setting;

/**
 * A management setting: something a role may change about a region.
 */
public class ManagementSetting extends Setting {

    public ManagementSetting(String permission) {
        super(permission);
    }
}
