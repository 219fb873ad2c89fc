// Stand-in for the Bukkit API: an enchantment standing for another of the same name.
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
    public EnchantmentWrapper(String name) {
        super(name);
    }
}
