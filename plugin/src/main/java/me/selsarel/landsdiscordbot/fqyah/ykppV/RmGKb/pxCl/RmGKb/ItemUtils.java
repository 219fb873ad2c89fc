package me.selsarel.landsdiscordbot.fqyah.ykppV.RmGKb.pxCl.RmGKb;

/**
 * Has no members. The private constructor prevents instances.
 */
public class ItemUtils {

    private ItemUtils() {
    }
}
