// Stand-in for the land-claiming plug-in's API: the kinds of role a player has in an area.
package me.selsarel.lands.api.role.enums;

public enum RoleType {
    OWNER, MEMBER, VISITOR
}
