package me.selsarel.landsdiscordbot.fqyah.pxCl.Mabo.pxCl;

/**
 * A role setting: something a role may do in a region.
 */
public class RmGKb extends eLRfi {

    public RmGKb(String permission) {
        super(permission);
    }
}
