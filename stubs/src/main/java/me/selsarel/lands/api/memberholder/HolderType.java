// Stand-in for the land-claiming plug-in's API: what kind of holder a member holder is.
package me.selsarel.lands.api.memberholder;

import java.util.Locale;

public enum HolderType {
    LAND, NATION;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
