package me.selsarel.landsdiscordbot.core.util;

import java.util.Locale;

import org.bukkit.ChatColor;

/**
 * Turns names read from files and commands into the forms the code looks them up by.
 */
public final class BankIds {

    private BankIds() {
    }

    /**
     * "member", "Trusted-Member" and "trusted member" give MEMBER, TRUSTED_MEMBER and TRUSTED_MEMBER.
     */
    public static String toEnumName(String name) {
        return name.trim().toUpperCase(Locale.ROOT).replace('-', '_').replace(' ', '_');
    }

    /**
     * A name to show: '&' colour codes become colours.
     */
    public static String toDisplayName(String name) {
        return ChatColor.translateAlternateColorCodes('&', name);
    }
}
