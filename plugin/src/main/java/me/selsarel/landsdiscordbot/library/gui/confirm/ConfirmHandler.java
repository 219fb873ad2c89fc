/*
 * Holds the action a confirmation menu runs and the pages to return to afterwards; a page number
 * of zero or below closes the menu instead of opening a page.
 */
package me.selsarel.landsdiscordbot.library.gui.confirm;

import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.lib.gui.base.Menu;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ConfirmHandler {

    protected final Runnable action;
    protected final int confirmBack;
    protected final int cancelBack;

    public ConfirmHandler(@NotNull PlayerData playerData, int backConfirm, int backCancel, @NotNull Runnable runnable) {
        this.action = runnable;
        this.confirmBack = backConfirm;
        this.cancelBack = backCancel;
    }

    public void onCancel(Player player, Menu<?, ?, ?, ?> menu) {
        if (cancelBack > 0) {
            menu.open(cancelBack);
        } else {
            menu.close();
        }
    }

    /**
     * The action runs first and the menu moves on after it: with confirmBack 2 it opens page 2,
     * and with 0 it closes.
     */
    public void onConfirm(Player player, Menu<?, ?, ?, ?> menu) {
        action.run();
        if (confirmBack > 0) {
            menu.open(confirmBack);
        } else {
            menu.close();
        }
    }
}
