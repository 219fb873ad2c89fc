// Stand-in for WorldGuard: who a flag is tested for, and which regions count it as a member.
package com.sk89q.worldguard.protection.association;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

public interface RegionAssociable {
    boolean isMemberOf(ProtectedRegion region);
}
