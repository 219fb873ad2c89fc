/*
 * Confirmation prompt whose buttons and their handling come from ConfirmMenu. The ConfirmHandler
 * behind them is built from the player, the two back values and the runnable.
 */
package me.selsarel.landsdiscordbot.internal.bedrock.forms.common.prompt;

import me.selsarel.landsdiscordbot.library.gui.confirm.ConfirmHandler;
import me.selsarel.landsdiscordbot.library.gui.confirm.ConfirmMenu;
import me.selsarel.landsdiscordbot.internal.bedrock.framework.form.FormBase;
import me.selsarel.landsdiscordbot.data.PlayerData;

import org.jetbrains.annotations.NotNull;

public class ConfirmComponent extends FormBase {
    private final ConfirmHandler handler;

    public ConfirmComponent(@NotNull PlayerData player, int backConfirm, int backCancel, @NotNull Runnable runnable) {
        // The same player is passed as both of the base's player arguments.
        super("action-confirm", player, player, false);
        // The handler is assigned before initialize, so it is already set if addToForm is reached
        // from there.
        handler = new ConfirmHandler(player, backConfirm, backCancel, runnable);
        initialize();
    }

    @Override
    protected void addToForm() {
        // The confirm and cancel buttons come from ConfirmMenu, with this form's handler.
        ConfirmMenu.addButtons(this, player, handler);
    }
}
