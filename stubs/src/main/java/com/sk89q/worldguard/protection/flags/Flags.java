// Stand-in for WorldGuard: the built-in flags; members may build in their regions, everyone outside regions.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag BLOCK_BREAK = new StateFlag("block-break", true, true);
    public static final StateFlag BLOCK_PLACE = new StateFlag("block-place", true, true);
    public static final StateFlag INTERACT = new StateFlag("interact", true, true);

    private Flags() {
    }
}
