package me.selsarel.landsdiscordbot.library.trust;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.framework.api.exceptions.ProtectionException;
import me.selsarel.landsdiscordbot.lib.api.role.setting.ManagementSetting;
import me.selsarel.landsdiscordbot.lib.api.role.setting.RoleSetting;
import me.selsarel.landsdiscordbot.framework.api.region.role.registry.RoleRegistry;
import me.selsarel.landsdiscordbot.framework.api.saving.Saveable;
import me.selsarel.landsdiscordbot.core.common.Constants;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.framework.trust.role.TrustRole;
import me.selsarel.landsdiscordbot.core.util.BankIds;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Region data class with trusted players.
 */
public abstract class RegionTrust implements Saveable {
    /**
     * Maps player UUID to role. Players not in the map count as VISITOR.
     */
    protected final Map<UUID, TrustRole> trusted;
    protected boolean allowRegionMembers;

    public RegionTrust() {
        this.trusted = new HashMap<>();
    }

    /**
     * Create a new instance with only the owner as trusted.
     *
     * @param owner The owner
     */
    public RegionTrust(UUID owner, boolean allowRegionMembers) {
        this();
        this.allowRegionMembers = allowRegionMembers;

        // Add owner.
        this.trusted.put(owner, TrustRole.OWNER);
    }

    /**
     * Create a new instance. The owner is added if the trusted map is empty.
     *
     * @param ownerUID Owner, may be null
     * @param trusted Trusted
     * @param allowRegionMembers Whether region members are allowed
     */
    protected RegionTrust(@Nullable UUID ownerUID, @NotNull Map<UUID, TrustRole> trusted, boolean allowRegionMembers) {
        // The given map is stored as is, so changes made through this instance show up in the
        // caller's map.
        this.trusted = trusted;

        // The owner is only added to an empty map. A non-empty map without an OWNER entry stays
        // without one, and getOwner then returns Constants.EMPTY_UUID.
        if (this.trusted.isEmpty() && ownerUID != null) {
            this.trusted.put(ownerUID, TrustRole.OWNER);
        }

        this.allowRegionMembers = allowRegionMembers;
    }

    public RegionTrust(Map<UUID, TrustRole> trusted, boolean allowRegionMembers) {
        // No owner entry is added here.
        this.trusted = trusted;
        this.allowRegionMembers = allowRegionMembers;
    }

    /**
     * Check if region members are allowed.
     *
     * @return True if region members are allowed.
     */
    public boolean isAllowRegionMembers() {
        return this.allowRegionMembers;
    }

    /**
     * Set whether region members are allowed. Marks this instance as changed if the value changes.
     *
     * @param allowRegionMembers The new setting
     */
    public void setAllowRegionMembers(boolean allowRegionMembers) {
        // setChanged is only called when the value actually differs, so setting the same value
        // marks nothing for saving.
        if (this.allowRegionMembers != allowRegionMembers) {
            this.allowRegionMembers = allowRegionMembers;
            setChanged();
        }
    }

    /**
     * Get the region for this region trust.
     *
     * @return Region or null
     */
    @Nullable
    public abstract RoleRegistry getRegion();

    @NotNull
    public static UUID findOwner(Map<UUID, TrustRole> trusted) {
        for (Map.Entry<UUID, TrustRole> entry : trusted.entrySet()) {
            // Returns the first OWNER entry found. With several OWNER entries, which one is
            // returned depends on the map's iteration order.
            if (entry.getValue() == TrustRole.OWNER) {
                return entry.getKey();
            }
        }

        return Constants.EMPTY_UUID;
    }

    /**
     * Turn json array into trusted map.
     *
     * @param trusted JsonArray
     * @return Map with trusted uuids and roles.
     */
    @NotNull
    public static Map<UUID, TrustRole> parseTrusted(@SuppressWarnings("SameParameterValue") JsonArray trusted) {
        Map<UUID, TrustRole> map = new HashMap<>();

        if (trusted != null) {
            for (JsonElement jsonElement : trusted) {
                // Each entry is "uuid:role", with the role given either as a numeric id or as a
                // name. A null array gives an empty map. For a repeated UUID, the last entry wins.
                String[] data = jsonElement.getAsString().split(":");
                // A malformed UUID, or an entry without ':', throws here and ends the whole parse.
                UUID uuid = UUID.fromString(data[0]);
                TrustRole role;

                try {
                    role = TrustRole.fromId(Integer.parseInt(data[1]));
                } catch (NumberFormatException e) {
                    try {
                        // The name is converted with BankIds.toEnumName and looked up by enum
                        // name. An unknown name skips only this entry.
                        role = TrustRole.valueOf(BankIds.toEnumName(data[1]));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                        continue;
                    }
                }

                map.put(uuid, role);
            }
        }

        return map;
    }

    /**
     * Check if a uuid has a specific role setting.
     *
     * @param uuid           UUID
     * @param roleSetting RoleSetting
     * @return True if target uuid has the role setting
     */
    public boolean hasRoleSetting(UUID uuid, RoleSetting roleSetting) {
        // An untrusted UUID is checked with the VISITOR role.
        return getRole(uuid).hasRoleSetting(roleSetting);
    }

    /**
     * Check if a player can perform a specific flag.
     *
     * @param player     Player
     * @param roleSetting RoleSetting
     * @param message    Whether player should receive message when deny
     * @return True if player has flag
     */
    public boolean checkRoleSetting(Player player, RoleSetting roleSetting, boolean message) {
        if (!getRole(player.getUniqueId()).checkRoleSetting(player, roleSetting)) {
            if (message) {
                PlayerData playerData = LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(player);
                // The placeholder and value arrays are matched by position: {player} is the owner
                // name, {bypass} the bypass permission and {flag} the setting name.
                playerData.sendMessage(roleSetting.getDenyMessage(), new String[]{"{player}", "{bypass}", "{flag}"}, new String[]{getOwnerName(), roleSetting.getBypassPermission(), roleSetting.toString()});
            }

            return false;
        }

        return true;
    }

    /**
     * Check if a player can edit the role of another player.
     * Target role must be lower than the editor's role,
     * unless the editor has the admin priority permission and the target role is not the owner role.
     *
     * @param editor Player
     * @param edit   TrustRole
     * @return True if editor and other settings allows edit.
     */
    public boolean canEdit(Player editor, TrustRole edit) {
        return canEdit(editor, getRole(editor.getUniqueId()), edit);
    }

    /**
     * Check if a player can edit the role of another player.
     * Target role must be lower than the editor's role,
     * unless the editor has the admin priority permission and the target role is not the owner role.
     *
     * @param editor     Player
     * @param editorRole TrustRole
     * @param edit       TrustRole
     * @return True if editor and other settings allows edit.
     */
    public boolean canEdit(Player editor, TrustRole editorRole, TrustRole edit) {
        // && binds tighter than ||: a higher priority always allows the edit, while admin priority
        // allows it for any role except OWNER. Example: editor and target both at priority 5 gives
        // false without the admin permission.
        return editorRole.getPriority() > edit.getPriority() || editor.hasPermission(LandsPlugin.getInstance().getPermissionPrefix() + ".admin.priority") && edit != TrustRole.OWNER;
    }

    /**
     * Check if a uuid has a specific management setting.
     *
     * @param uuid              UUID
     * @param managementSetting ManagementSetting
     * @return True if target uuid has the management setting
     */
    public boolean hasManagementSetting(UUID uuid, ManagementSetting managementSetting) {
        return getRole(uuid).hasManagementSetting(managementSetting);
    }

    /**
     * Check if a player can perform a specific management flag.
     *
     * @param player            player
     * @param managementSetting ManagementFlag
     * @param message           Boolean
     * @return True if player has flag
     */
    public boolean checkManagementSetting(Player player, ManagementSetting managementSetting, boolean message) {
        if (!getRole(player.getUniqueId()).checkManagementSetting(player, managementSetting)) {
            if (message) {
                LandsPlugin.getInstance().getPlayerDataManager().getPlayerData(player).sendMessage(managementSetting.getDenyMessage(), new String[]{"{player}", "{bypass}", "{flag}"}, new String[]{getOwnerName(), managementSetting.getBypassPermission(), managementSetting.toString()});
            }

            return false;
        }

        return true;
    }

    /**
     * Get owner of this region trust.
     *
     * @return UUID
     */
    @NotNull
    public UUID getOwner() {
        for (Map.Entry<UUID, TrustRole> entry : this.trusted.entrySet()) {
            // Returns the first OWNER entry found, which depends on iteration order if there are
            // several.
            if (entry.getValue() == TrustRole.OWNER) {
                return entry.getKey();
            }
        }

        return Constants.EMPTY_UUID;
    }

    /**
     * Set owner for this region trust instance.
     * This will replace the owner uuid by a new one.
     * The old owner won't get member rights, will be untrusted.
     *
     * @param uid New owner uuid
     */
    public void setOwner(UUID uid) {
        try {
            // The old owner is removed entirely rather than demoted. If uid was already trusted,
            // its role is replaced by OWNER.
            this.trusted.remove(getOwner());
        } catch (IllegalArgumentException ignored) {
        }

        this.trusted.put(uid, TrustRole.OWNER);
    }

    /**
     * Get owner name
     *
     * @return String
     */
    public String getOwnerName() {
        return LandsPlugin.getInstance().getNameCache().getName(getOwner());
    }

    /**
     * Get role for a player per region trust.
     *
     * @param uid UUID
     * @return TrustRole
     */
    @NotNull
    public TrustRole getRole(UUID uid) {
        // Unknown UUIDs get VISITOR instead of null.
        return this.trusted.getOrDefault(uid, TrustRole.VISITOR);
    }

    /**
     * Get uuids of trusted players.
     *
     * @return Collection
     */
    @NotNull
    public Collection<UUID> getTrustedUUIDs() {
        // The key set of the trusted map, not a copy; removing from it untrusts the player.
        return this.trusted.keySet();
    }

    /**
     * Is uuid the owner?
     *
     * @param uid UUID
     * @return True if owner
     */
    public boolean isOwner(@NotNull UUID uid) {
        return getRole(uid) == TrustRole.OWNER;
    }

    /**
     * Check if a player is in trusted list.
     *
     * @param uid UUID
     * @return Boolean
     */
    public boolean isTrusted(@NotNull UUID uid) {
        return this.trusted.containsKey(uid);
    }

    /**
     * Set player role.
     *
     * @param uid         UUID
     * @param trustRole TrustRole
     */
    public void setRole(@NotNull UUID uid, TrustRole trustRole) {
        // The OWNER role can only be given through setOwner, and only already trusted players can
        // have their role changed.
        if (trustRole == TrustRole.OWNER) {
            throw new IllegalArgumentException("Can't set owner role for a member.");
        }

        if (!isTrusted(uid)) {
            throw new IllegalArgumentException("Can't set role for untrusted player.");
        }

        this.trusted.put(uid, trustRole);
    }

    /**
     * Add a new player as member.
     *
     * @param uid UUID
     * @return True if the player was not trusted before
     */
    public boolean addMember(UUID uid) {
        // An existing entry is replaced by MEMBER; the result is true only when there was no entry
        // before.
        return this.trusted.put(uid, TrustRole.MEMBER) == null;
    }

    /**
     * Get amount of trusted uuids
     *
     * @return Integer
     */
    public int getTrustedCount() {
        return this.trusted.size();
    }

    /**
     * Getting every trust information as a json array.
     *
     * @return json array
     */
    @NotNull
    public JsonArray toJson() {
        JsonArray jsonArray = new JsonArray();
        for (Map.Entry<UUID, TrustRole> entry : this.trusted.entrySet()) {
            // Written as "uuid:id" with the numeric id, which parseTrusted tries first.
            jsonArray.add(entry.getKey().toString() + ":" + entry.getValue().getId());
        }
        return jsonArray;
    }

    /**
     * Untrust a player from region.
     *
     * @param uid    UUID
     * @return True if successfully untrusted.
     */
    public boolean untrust(UUID uid) {
        // The owner can't be untrusted; ownership has to move with setOwner first.
        if (getRole(uid) == TrustRole.OWNER) {
            throw new ProtectionException("Can't untrust the owner: " + this.toString());
        }

        return this.trusted.remove(uid) != null;
    }
}
