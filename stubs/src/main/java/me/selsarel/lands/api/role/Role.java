// Stand-in for the land-claiming plug-in's API: a role in an area and the flags it holds.
package me.selsarel.lands.api.role;

import java.util.Set;

import me.selsarel.lands.api.flags.type.RoleFlag;
import me.selsarel.lands.api.role.enums.RoleType;

public class Role {
    private final RoleType type;
    private final Set<RoleFlag> flags;

    public Role(RoleType type, Set<RoleFlag> flags) {
        this.type = type;
        this.flags = flags;
    }

    public RoleType getType() {
        return type;
    }

    /**
     * The flags, open to change.
     */
    public Set<RoleFlag> getFlags() {
        return flags;
    }

    public boolean hasFlag(RoleFlag flag) {
        return flags.contains(flag);
    }
}
