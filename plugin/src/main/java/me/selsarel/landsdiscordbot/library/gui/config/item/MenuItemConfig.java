package me.selsarel.landsdiscordbot.library.gui.config.item;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.selsarel.landsdiscordbot.framework.items.menu.item.configured.ConfiguredItem;
import me.selsarel.landsdiscordbot.gui.action.EnchantmentLevel;
import me.selsarel.landsdiscordbot.gui.item.ItemType;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A menu item's config: a configured item, with the consumer a click runs for the player.
 */
public class MenuItemConfig extends ConfiguredItem {

    public MenuItemConfig(@NotNull ItemType itemType, String id, @NotNull String materialString, @NotNull String name, @NotNull List<String> lore, boolean containsPAPI, boolean enchanted, int amount, @Nullable Integer modelData, boolean enabled, @Nullable Map<String, Object> data, @Nullable Consumer<Player> commandAction, boolean inheritsItemStack, Object[] setSound, Collection<EnchantmentLevel> enchantments, boolean hideAttributes, boolean skin) {
        super(itemType, id, materialString, name, lore, containsPAPI, enchanted, amount, modelData, enabled, data, commandAction, inheritsItemStack, setSound, enchantments, hideAttributes, skin);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Fits the config to a menu of that many slots; one without slots has nothing to fit.
     */
    public void fitToMenu(int size) {
    }
}
