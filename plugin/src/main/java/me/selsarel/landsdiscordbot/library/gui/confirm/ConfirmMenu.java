/*
 * Builds a confirmation menu with the id "action-confirm". The caller's action and return pages
 * are wrapped in a ConfirmHandler. Each time the menu opens, it shows the info element and adds a
 * confirm button and a cancel button that pass their clicks to that handler. Because addButtons is
 * static and generic, any menu type can add the same two buttons with its own handler.
 */
package me.selsarel.landsdiscordbot.library.gui.confirm;

import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.lib.gui.base.Menu;
import me.selsarel.landsdiscordbot.lib.gui.base.impl.AbstractMenu;
import me.selsarel.landsdiscordbot.lib.gui.element.item.MenuItem;
import me.selsarel.landsdiscordbot.lib.gui.element.item.util.InfoHelper;
import me.selsarel.landsdiscordbot.lib.gui.view.item.BaseItem;
import me.selsarel.landsdiscordbot.lib.gui.view.layout.MenuView;
import me.selsarel.landsdiscordbot.lib.util.menu.ButtonHelper;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ConfirmMenu extends AbstractMenu {

    protected final ConfirmHandler handler;

    public ConfirmMenu(@NotNull PlayerData playerData, int backConfirm, int backCancel, @NotNull Runnable runnable) {
        super("action-confirm", playerData);
        this.handler = new ConfirmHandler(playerData, backConfirm, backCancel, runnable);
        setup();
    }

    public static <M extends Menu<M, S, V, T>, S extends MenuView<V, T>, V extends BaseItem, T extends MenuItem<V>> void addButtons(M menu, PlayerData playerData, ConfirmHandler handler) {
        // The player is read once, when the buttons are added, and both callbacks use that same
        // reference.
        Player player = playerData.getPlayer();
        // Both callbacks return false, so any page change comes only from the handler's own open
        // or close call.
        ButtonHelper.addButton(menu, "confirm", null, null, null, null, null, () -> {
            handler.onConfirm(player, menu);
            return false;
        });

        ButtonHelper.addButton(menu, "cancel", null, null, null, null, null, () -> {
            handler.onCancel(player, menu);
            return false;
        });
    }

    @Override
    protected void onOpen() {
        InfoHelper.show(this, "info");
        addButtons(this, playerData, handler);
    }
}
