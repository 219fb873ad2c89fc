package me.selsarel.landsdiscordbot.library.role.setting;

/**
 * A role setting: something a role may do in a region.
 */
public class RoleSetting extends Setting {

    public RoleSetting(String permission) {
        super(permission);
    }
}
