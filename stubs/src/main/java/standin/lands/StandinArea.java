// Stand-in for the land-claiming plug-in: a land's default area, or (SubArea) one of its sub-areas, with its trusted players and roles.
package standin.lands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.selsarel.lands.api.blockworks.BoundingBox;
import me.selsarel.lands.api.flags.Flags;
import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.land.Area;
import me.selsarel.lands.api.land.LandArea;
import me.selsarel.lands.api.player.LandPlayer;
import me.selsarel.lands.api.role.Role;
import me.selsarel.lands.api.role.enums.RoleType;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class StandinArea implements Area {
    private final StandinHolder land;
    private final Collection<UUID> trusted;
    private final Map<RoleType, Role> roles = new EnumMap<>(RoleType.class);

    StandinArea(StandinHolder land, Collection<UUID> trusted) {
        this.land = land;
        this.trusted = trusted;
        // Owners and trusted members start with every flag, visitors with none.
        for (RoleType type : RoleType.values()) {
            roles.put(type, new Role(type, type == RoleType.VISITOR ? new HashSet<>()
                    : new HashSet<>(Set.of(Flags.BLOCK_BREAK, Flags.BLOCK_PLACE, Flags.INTERACT_GENERAL, Flags.ITEM_PICKUP))));
        }
    }

    @Override
    public UUID getOwnerUID() {
        return land.getOwnerUID();
    }

    @Override
    public boolean isTrusted(UUID uuid) {
        return trusted.contains(uuid);
    }

    @Override
    public Collection<UUID> getTrustedPlayers() {
        return trusted;
    }

    @Override
    public Role getRole(UUID uuid) {
        return roles.get(uuid.equals(land.getOwnerUID()) ? RoleType.OWNER : trusted.contains(uuid) ? RoleType.MEMBER : RoleType.VISITOR);
    }

    @Override
    public boolean hasRoleFlag(UUID uuid, RoleFlag flag) {
        return getRole(uuid).hasFlag(flag);
    }

    /**
     * The material and sendMessage arguments are ignored and no denial message is sent, unlike
     * Lands, which tells the player when sendMessage is true and the flag is missing.
     */
    @Override
    public boolean hasRoleFlag(LandPlayer player, RoleFlag flag, Material material, boolean sendMessage) {
        return hasRoleFlag(player.getUID(), flag);
    }

    @Override
    public boolean hasFlag(Player player, RoleFlag flag, boolean sendMessage) {
        return hasRoleFlag(player.getUniqueId(), flag);
    }

    public static class SubArea extends StandinArea implements LandArea {
        private final BoundingBox box;

        SubArea(StandinHolder land, BoundingBox box) {
            super(land, new ArrayList<>(List.of(land.getOwnerUID())));
            this.box = box;
        }

        @Override
        public BoundingBox getBoundingBox() {
            return box;
        }

        boolean contains(Location l) {
            return l.getWorld().equals(box.getWorld())
                    && l.getBlockX() >= box.getMin().getX() && l.getBlockX() <= box.getMax().getX()
                    && l.getBlockY() >= box.getMin().getY() && l.getBlockY() <= box.getMax().getY()
                    && l.getBlockZ() >= box.getMin().getZ() && l.getBlockZ() <= box.getMax().getZ();
        }
    }
}
