package me.selsarel.landsdiscordbot.roles;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.util.BankIds;
import me.selsarel.landsdiscordbot.lib.config.ConfigBase;
import me.selsarel.landsdiscordbot.lib.config.ConfigType;
import me.selsarel.landsdiscordbot.lib.api.role.setting.ManagementSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.RoleSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.Setting;
import me.selsarel.landsdiscordbot.lib.trust.SimpleWrapper;
import me.selsarel.landsdiscordbot.framework.trust.role.TrustRole;

import org.apache.commons.lang.WordUtils;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public class RolesConfig extends ConfigBase {

    public RolesConfig() {
        super(LandsPlugin.getInstance().getFileManager(), "roles");
        loadConfig();
    }

    @Override
    public ConfigType getType() {
        return ConfigType.NORMAL;
    }

    @Override
    public void addConfigDefaults(ImmutableMap.Builder<String, Object> builder) {
    }

    @Override
    protected void loadRoles(FileConfiguration fc) {
        SimpleWrapper wrapper = LandsPlugin.getInstance().getSimpleWrapper();

        if (wrapper == null) {
            LandsPlugin.getInstance().logWarning("SimpleWrapper not initialized for simple roles.");
            return;
        }

        RoleSetting[] rset = wrapper.getRoleSettings();
        ManagementSetting[] mset = wrapper.getManagementSettings();
        Collection<Setting> allSettings = new ArrayList<>();
        allSettings.addAll(Arrays.asList(rset));
        allSettings.addAll(Arrays.asList(mset));

        ConfigurationSection rolesSec = fc.getConfigurationSection("roles");

        if (rolesSec != null) {

            for (String roleKey : rolesSec.getKeys(false)) {
                TrustRole simpleRole;

                try {
                    // Keys are converted to enum names. Keys that match no TrustRole are logged
                    // and skipped.
                    simpleRole = TrustRole.valueOf(BankIds.toEnumName(roleKey));
                } catch (IllegalArgumentException ex) {
                    log(Level.WARNING, "Invalid role name: " + roleKey);
                    continue;
                }

                ConfigurationSection roleSec = rolesSec.getConfigurationSection(roleKey);

                // A key whose value is not a section is skipped without a warning.
                if (roleSec != null) {
                    Set<RoleSetting> enabled_role = new HashSet<>();
                    Set<ManagementSetting> enabled_management = new HashSet<>();

                    Object o = roleSec.get("flags");

                    // Only "all", in any case, enables everything. Any other single string leaves
                    // both sets empty, so the role ends up with no flags.
                    if (o instanceof String) { // Enable all flags
                        String fl = (String) o;

                        if (fl.equalsIgnoreCase("all")) {
                            enabled_role.addAll(Arrays.asList(rset));
                            enabled_management.addAll(Arrays.asList(mset));
                        }
                    } else {
                        // Names are matched case-insensitively, checking role settings before
                        // management settings. The first match wins, and unknown names are logged
                        // and ignored.
                        List<String> flags = roleSec.getStringList("flags");

                        for (String name : flags) {
                            Setting setting = null;

                            for (Setting s : allSettings) {
                                if (s.getName().equalsIgnoreCase(name)) {
                                    setting = s;
                                    break;
                                }
                            }

                            if (setting == null) {
                                log(Level.WARNING, "Invalid flag name: " + name);
                            } else {
                                // allSettings only holds these two kinds, so anything that is not
                                // a RoleSetting is a ManagementSetting.
                                if (setting instanceof RoleSetting) {
                                    enabled_role.add((RoleSetting) setting);
                                } else {
                                    enabled_management.add((ManagementSetting) setting);
                                }
                            }
                        }
                    }

                    // These replace the previous sets, so a section without flags clears the
                    // role's settings.
                    simpleRole.setRoleSettings(enabled_role);
                    simpleRole.setManagementSettings(enabled_management);

                    // Without a name, the enum constant's text is used with only its first letter
                    // capitalized, e.g. MEMBER becomes Member.
                    String name = roleSec.getString("name", WordUtils.capitalizeFully(simpleRole.toString()));
                    assert name != null;
                    simpleRole.setDisplayName(BankIds.toDisplayName(name));
                }
            }
        }
    }
}
