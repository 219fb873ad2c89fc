// Stand-in for WorldGuard: the players' sessions, here only whether one bypasses regions.
package com.sk89q.worldguard.session;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.LocalPlayer;

public class SessionManager {
    /**
     * With the permission worldguard.region.bypass.WORLD; never without a world.
     */
    public boolean hasBypass(LocalPlayer player, World world) {
        return world != null && player.hasPermission("worldguard.region.bypass." + world.getName());
    }
}
