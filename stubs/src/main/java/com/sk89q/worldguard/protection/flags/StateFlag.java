// Stand-in for WorldGuard: a flag allowing or denying something in regions.
package com.sk89q.worldguard.protection.flags;

public class StateFlag {
    private final String name;
    private final boolean def;
    private final boolean memberFlag;

    public StateFlag(String name, boolean def) {
        this(name, def, false);
    }

    /**
     * A member flag is allowed to a region's members and owners where the region sets no state.
     */
    StateFlag(String name, boolean def, boolean memberFlag) {
        this.name = name;
        this.def = def;
        this.memberFlag = memberFlag;
    }

    public String getName() {
        return name;
    }

    /**
     * The state outside regions, and inside those that set none (but to members for member flags).
     */
    public boolean getDefault() {
        return def;
    }

    public boolean isMemberFlag() {
        return memberFlag;
    }

    public enum State {
        ALLOW, DENY
    }
}
