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

    /**
     * A bank id: "Server Bank" gives "serverbank".
     */
    public static String normalize(String id) {
        return id.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    /**
     * "en_US", "en-US" and a client's "en_us" all give "en_us".
     */
    public static String toLocaleKey(String locale) {
        return locale.toLowerCase(Locale.ROOT).replace('-', '_');
    }

    /**
     * A player name typed in chat: what is not a letter, digit or underscore is dropped.
     */
    public static String parseName(String input) {
        return input.replaceAll("[^A-Za-z0-9_]", "");
    }
}
