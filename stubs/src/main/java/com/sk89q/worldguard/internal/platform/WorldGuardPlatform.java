// Stand-in for WorldGuard: what it holds on a server, the regions and the players' sessions.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.session.SessionManager;

public class WorldGuardPlatform {
    private final RegionContainer regionContainer = new RegionContainer();
    private final SessionManager sessionManager = new SessionManager();

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
