// Stand-in for the land-claiming plug-in's API: a land's default area or one of its sub-areas, with trusted players and roles.
package me.selsarel.lands.api.land;

import java.util.Collection;
import java.util.UUID;

import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.player.LandPlayer;
import me.selsarel.lands.api.role.Role;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public interface Area {
    UUID getOwnerUID();

    boolean isTrusted(UUID uuid);

    Collection<UUID> getTrustedPlayers();

    Role getRole(UUID uuid);

    boolean hasRoleFlag(UUID uuid, RoleFlag flag);

    /**
     * The material and whether to tell the player of a refusal are not used here.
     */
    boolean hasRoleFlag(LandPlayer player, RoleFlag flag, Material material, boolean sendMessage);

    boolean hasFlag(Player player, RoleFlag flag, boolean sendMessage);
}
