/*
 * Holds a menu item's fixed settings as fields set once in the constructor, and leaves the display
 * name to subclasses. A null data map becomes an empty map, so subclasses can read it without null
 * checks.
 */
package me.selsarel.landsdiscordbot.framework.items.menu.item;

import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.gui.item.ItemType;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A menu item's configuration that does not depend on how its stack is made.
 */
public abstract class BaseItem {
    public final ItemType itemType;
    public final String itemId;
    public final String displayName;
    public final boolean containsPlaceholders;
    @Nullable
    public final Consumer<Player> commandAction;
    public final Object[] sound;
    protected final Map<String, Object> data;
    protected final boolean inheritsItemStack;
    /**
     * This is the only non-final field, so it alone can change after construction.
     */
    protected boolean enabled;

    /**
     * The data map and the sound array are stored by reference, not copied.
     */
    public BaseItem(@NotNull ItemType itemType, String id, @NotNull String name, boolean containsPAPI, boolean enabled, @Nullable Map<String, Object> data, @Nullable Consumer<Player> commandAction, boolean inheritsItemStack, Object[] setSound) {
        this.itemType = itemType;
        this.itemId = id;
        this.displayName = name;
        this.containsPlaceholders = containsPAPI;
        this.enabled = enabled;
        // Collections.emptyMap is immutable, so writing to data fails when null was passed in.
        this.data = data == null ? Collections.emptyMap() : data;
        this.commandAction = commandAction;
        this.inheritsItemStack = inheritsItemStack;
        this.sound = setSound;
    }

    /**
     * The name the item is shown with.
     */
    public abstract String getDisplayName();
}
