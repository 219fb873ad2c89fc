package me.selsarel.landsdiscordbot.fqyah.pxCl.Mabo.pxCl;

/**
 * A management setting: something a role may change about a region.
 */
public class pxCl extends eLRfi {

    public pxCl(String permission) {
        super(permission);
    }
}
