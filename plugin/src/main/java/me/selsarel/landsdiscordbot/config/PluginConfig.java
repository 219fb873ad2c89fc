/*
 * Holds the plugin configuration as a single shared instance. create builds it once from the
 * plugin's data folder, and getInstance returns it afterwards, or null before create is called.
 * loadSettings resets the text and voice permission sets, then registers three loaders. They fill
 * those sets from configured permission names, store the land-chat category id as a long, and
 * parse the embed color. Other code reads the results through the getters and applyEmbedColor.
 */
package me.selsarel.landsdiscordbot.config;

import com.google.common.collect.ImmutableMap;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.LandsDiscordBot;
import me.selsarel.landsdiscordbot.common.text.TextUtils;
import me.selsarel.landsdiscordbot.common.config.ConfigType;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;
import me.selsarel.landsdiscordbot.jda.api.EmbedBuilder;
import me.selsarel.landsdiscordbot.jda.api.Permission;

public class PluginConfig extends ConfigBase {
    private static PluginConfig instance;
    /**
     * Empty sets keep the getters from returning null before settings are loaded.
     */
    private PermissionSet textPermissions = new PermissionSet(Collections.emptyList(), Collections.emptyList());
    private PermissionSet voicePermissions = new PermissionSet(Collections.emptyList(), Collections.emptyList());

    @Override
    public ConfigType getConfigType() {
        return ConfigType.NORMAL;
    }

    /**
     * This default stays in use until bot.embed-color parses successfully.
     */
    private Color embedColor = ColorUtils.parse("#04eb00");

    public EmbedBuilder applyEmbedColor(EmbedBuilder embedBuilder) {
        return embedBuilder.setColor(embedColor);
    }

    public Color getEmbedColor() {
        return embedColor;
    }

    /**
     * This config adds no placeholders.
     */
    @Override
    public void addPlaceholders(ImmutableMap.Builder<String, Object> builder) {

    }

    public PermissionSet getTextPermissions() {
        return textPermissions;
    }

    public PermissionSet getVoicePermissions() {
        return voicePermissions;
    }

    public static PluginConfig getInstance() {
        return instance;
    }

    /**
     * Only the first call builds the instance. Later calls return it unchanged, even when given
     * another plugin.
     */
    public static PluginConfig create(LandsDiscordBot plugin) {
        if (instance == null) {
            instance = new PluginConfig(plugin);
        }

        return instance;
    }

    private PluginConfig(LandsDiscordBot plugin) {
        super(plugin, plugin.getDataFolder().getAbsolutePath(), "config", "[Config]");
        initialize();
    }

    @Override
    protected void loadSettings(boolean isInitial) {
        // Fresh mutable lists on each load keep a reload from adding to the previous permissions,
        // and they allow the add calls below.
        this.textPermissions = new PermissionSet(new ArrayList<>(), new ArrayList<>());
        this.voicePermissions = new PermissionSet(new ArrayList<>(), new ArrayList<>());

        addLoader("permissions", () -> {
            for (String type : new String[]{"voice", "text"}) {
                for (String role : new String[]{"owner", "member"}) {
                    // For type "text" and role "owner" the key is
                    // categories.land-chat.text.permissions.text-owner.
                    for (String perm : getStringList("categories.land-chat." + type + ".permissions." + type + "-" + role)) {
                        Permission permission;

                        try {
                            // Names that match no Permission constant are logged and skipped, and
                            // the rest of the list still loads.
                            permission = Permission.valueOf(TextUtils.toEnumName(perm));
                        } catch (IllegalArgumentException ex) {
                            log(Level.WARNING, "Invalid permission: " + perm);
                            continue;
                        }

                        PermissionSet set = type.equals("text") ? textPermissions : voicePermissions;
                        Collection<Permission> list = role.equals("owner") ? set.owner : set.member;

                        // A permission listed twice is stored once.
                        if (!list.contains(permission)) {
                            list.add(permission);
                        }
                    }
                }
            }
        });

        addLoader("categories.land-chat.id", () -> {
            String value = getString("categories.land-chat.id");
            long id;

            try {
                // A value such as "123456789012345678" parses to that long. Anything non-numeric
                // logs a warning and becomes 0.
                id = Long.parseLong(value);
            } catch (NumberFormatException e) {
                log(Level.WARNING, "The option categories.land-chat.id must be a long (number). You can get the id by using Discord Developer mode.");
                id = 0L;
            }

            // The parsed number is written back, so later getLong calls for this key read a long.
            this.setValue("categories.land-chat.id", Long.valueOf(id));
        });

        addLoader("bot.embed-color", v -> {
            try {
                this.embedColor = ColorUtils.parse(v.getString());
            } catch (Exception ex) {
                // On a parse failure the previous color is kept.
                log(Level.WARNING, "Invalid embed-color option: " + v.getString());
            }
        });
    }
}
