/*
 * Single-method contract for GUI actions run against an optional player and a list of placeholder
 * values.
 */
package me.selsarel.landsdiscordbot.gui.action;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Nullable;

public interface Action {
    boolean execute(@Nullable Player player, @Nullable String[] cancelMessage, String[] placeholders);
}
