// Stand-in for the land-claiming plug-in's API: a nation of lands.
package me.selsarel.lands.api.nation;

import java.util.Collection;

import me.selsarel.lands.api.land.Land;
import me.selsarel.lands.api.memberholder.MemberHolder;

public interface Nation extends MemberHolder {
    int getId();

    Collection<? extends Land> getLands();
}
