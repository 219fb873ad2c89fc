package me.selsarel.landsdiscordbot.fqyah.pxCl.Mabo.pxCl;

/**
 * A setting a role grants: a role setting (RmGKb) or a management setting (pxCl). A player whose
 * role lacks it still has it with the setting's own permission node.
 */
public abstract class eLRfi {
    private final String permission;

    protected eLRfi(String permission) {
        this.permission = permission;
    }

    /**
     * The setting's permission node.
     */
    public String RmGKb() {
        return permission;
    }
}
