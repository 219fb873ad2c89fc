package me.selsarel.landsdiscordbot.fqyah.ykppV.RmGKb.pxCl.eLRfi;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Binds the config type to PvnLz. It adds no behavior beyond MenuItem.
 */
public abstract class ConfigMenuItem extends MenuItem<me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.PvnLz> {

    protected ConfigMenuItem(@NotNull me.selsarel.landsdiscordbot.fqyah.ykppV.pxCl.RmGKb.RmGKb.PvnLz config, @Nullable ItemStack itemStack, @Nullable Predicate<InventoryClickEvent> action, @Nullable String[] placeholders, Callable<String[]> values, @Nullable String placeholderList, Callable<List<String>> valueList) {
        super(config, itemStack, action, placeholders, values, placeholderList, valueList);
    }
}
