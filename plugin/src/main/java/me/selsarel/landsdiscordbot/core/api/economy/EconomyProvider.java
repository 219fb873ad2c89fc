/*
 * Declares what the core needs from an economy plug-in: ids for the provider and the server bank,
 * the plug-in behind it, creating and funding a bank, and reading, checking, taking, giving and
 * moving players' money. Each player operation has one form taking a UUID and one taking an
 * OfflinePlayer.
 */
package me.selsarel.landsdiscordbot.core.api.economy;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

/**
 * An economy the core takes and gives money through: players' balances and the server bank.
 */
public interface EconomyProvider {
    @NotNull
    String getBankId();

    Plugin getPlugin();

    @NotNull
    String getProviderId();

    boolean createBank(@NotNull String id, @NotNull OfflinePlayer offlinePlayer);

    boolean bankDeposit(@NotNull String id, double value);

    double getBalance(@NotNull UUID playerUUID);

    double getBalance(@NotNull OfflinePlayer op);

    boolean has(@NotNull UUID playerUUID, double value);

    boolean has(@NotNull OfflinePlayer op, double value);

    boolean withdraw(@NotNull UUID playerUUID, double value);

    boolean withdraw(@NotNull OfflinePlayer op, double value);

    boolean deposit(@NotNull UUID playerUUID, double value);

    boolean deposit(@NotNull OfflinePlayer op, double value);

    boolean transfer(@NotNull OfflinePlayer from, double value, @NotNull OfflinePlayer to);
}
