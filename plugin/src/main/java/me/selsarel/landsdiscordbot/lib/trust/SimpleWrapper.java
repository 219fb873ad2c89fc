package me.selsarel.landsdiscordbot.lib.trust;

import me.selsarel.landsdiscordbot.lib.api.role.setting.ManagementSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.RoleSetting;

/**
 * The settings the plug-in defines, which the roles in roles.yml are made of. The plug-in hands it
 * to the core before the roles are loaded.
 */
public class SimpleWrapper {
    private final RoleSetting[] roleSettings;
    private final ManagementSetting[] managementSettings;

    public SimpleWrapper(RoleSetting[] roleSettings, ManagementSetting[] managementSettings) {
        this.roleSettings = roleSettings;
        this.managementSettings = managementSettings;
    }

    public RoleSetting[] getRoleSettings() {
        return roleSettings;
    }

    public ManagementSetting[] getManagementSettings() {
        return managementSettings;
    }
}
