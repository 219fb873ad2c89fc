package me.selsarel.landsdiscordbot.fqyah.pxCl.ykppV.pxCl;

/**
 * A scheduled task that can be cancelled.
 */
public interface eLRfi {
    void cancel();

    default void RmGKb() {
        cancel();
    }
}
