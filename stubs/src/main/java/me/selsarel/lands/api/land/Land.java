// Stand-in for the land-claiming plug-in's API: a land.
package me.selsarel.lands.api.land;

import me.selsarel.lands.api.memberholder.MemberHolder;

public interface Land extends MemberHolder {
    int getId();
}
