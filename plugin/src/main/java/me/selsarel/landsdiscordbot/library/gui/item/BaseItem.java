package me.selsarel.landsdiscordbot.library.gui.item;

import java.util.concurrent.Callable;

import me.selsarel.landsdiscordbot.library.LibraryCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds an item's config and its placeholder keys, whose values are computed on demand by a
 * callable.
 */
public abstract class BaseItem<T extends me.selsarel.landsdiscordbot.framework.items.menu.item.BaseItem> {

    public final T config;
    @Nullable
    protected final String[] placeholders;
    protected final Callable<String[]> placeholderValues;

    protected BaseItem(@NotNull T config, @Nullable String[] placeholders, Callable<String[]> values) {
        this.config = config;
        this.placeholders = placeholders;
        this.placeholderValues = values;
    }

    public abstract boolean update();

    /**
     * If the callable throws, this logs and returns an array of len nulls, so the array still
     * lines up with the keys.
     */
    @NotNull
    protected static String[] resolveValues(Callable<String[]> callable, int len) {
        try {
            return callable.call();
        } catch (Exception e) {
            LibraryCore.logError("Failed to parse placeholder array", e);
            return new String[len];
        }
    }
}
