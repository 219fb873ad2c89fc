/*
 * Base for paged forms that list block positions as buttons, keeping the list state in a
 * LocationMenuData built once from the constructor arguments. The framework's buildForm and
 * getSize calls go straight to that controller. addEntry turns one slot of the controller's
 * filtered list into a button, and a click on it defers to the subclass's isSelectable.
 */
package me.selsarel.landsdiscordbot.internal.bedrock.forms.common;

import java.util.Map;

import me.selsarel.landsdiscordbot.library.gui.teleport.menu.LocationMenuData;
import me.selsarel.landsdiscordbot.internal.bedrock.framework.form.FormBase;
import me.selsarel.landsdiscordbot.internal.bedrock.ui.element.button.FormHelper;
import me.selsarel.landsdiscordbot.data.PlayerData;
import me.selsarel.landsdiscordbot.core.geometry.position.BlockPosition;

import org.bukkit.World;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SelectableForm extends FormBase {
    private final LocationMenuData controller;

    /**
     * Only holder reaches the superclass; player, world, coordinates and placeholders are handed
     * to the controller alone.
     */
    public SelectableForm(@NotNull String module, PlayerData holder, PlayerData player, @Nullable World world, Map<Integer, ? extends BlockPosition> coordinates, String[] placeholders) {
        super(module, holder);
        this.controller = new LocationMenuData(holder, player, world, coordinates, placeholders);
    }

    @Override
    protected final void buildForm() {
        controller.refresh();
    }

    @Override
    protected final int getSize() {
        return controller.size();
    }

    @Nullable
    protected abstract String[] getButtonArgs(BlockPosition coordinate);

    @Override
    public final void onSubmit() {
        // Components are re-added only when the controller reports it needs an update, so
        // otherwise a submit does nothing here.
        if (controller.needsUpdate()) {
            addComponents();
        }
    }

    protected final void goToPage(int page) {
        open(page);
    }

    protected abstract void addComponents();

    protected abstract boolean isSelectable(Integer id, BlockPosition coordinate);

    @Override
    protected final void addEntry(int component, int slot) {
        // slot is used as an index into the controller's filtered list, and the coordinate is
        // captured for both the lazy placeholder supplier and the click handler.
        BlockPosition coordinate = controller.filteredLocations.get(slot);
        // The entry is only selectable while it still has an id in the controller.
        FormHelper.addButton(this, "spawner", controller.placeholders, () -> controller.getPlaceholders(coordinate, getButtonArgs(coordinate)), (response) -> {
            // The id is looked up at click time rather than when the button is built, so a
            // position dropped in between yields false instead of acting on a stale id.
            Integer id = controller.findId(coordinate);

            if (id != null) {
                return isSelectable(id, coordinate);
            } else {
                return false;
            }
        });
    }
}
