// Stand-in for the land-claiming plug-in's API: an action a role may or may not do in an area.
package me.selsarel.lands.api.flags.type;

public class RoleFlag {
    private final String name;

    public RoleFlag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
