// Stand-in for the land-claiming plug-in's API: the role flags.
package me.selsarel.lands.api.flags;

import me.selsarel.lands.api.flags.type.RoleFlag;

public final class Flags {
    public static final RoleFlag BLOCK_BREAK = new RoleFlag("block_break");
    public static final RoleFlag BLOCK_PLACE = new RoleFlag("block_place");
    public static final RoleFlag INTERACT_GENERAL = new RoleFlag("interact_general");
    public static final RoleFlag ITEM_PICKUP = new RoleFlag("item_pickup");

    private Flags() {
    }
}
