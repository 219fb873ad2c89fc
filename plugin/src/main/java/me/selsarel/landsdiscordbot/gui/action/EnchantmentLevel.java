/*
 * Immutable pair of a Bukkit enchantment and an integer level, both fixed at construction.
 */
package me.selsarel.landsdiscordbot.gui.action;

import org.bukkit.enchantments.Enchantment;

public class EnchantmentLevel {
    public final Enchantment enchantment;
    public final int level;

    public EnchantmentLevel(Enchantment enchantment, int level) {
        this.enchantment = enchantment;
        this.level = level;
    }
}
