// Stand-in for Vault's economy API: the economy an economy plug-in provides.
package net.milkbowl.vault.economy;

import java.util.List;

import org.bukkit.OfflinePlayer;

public interface Economy {
    String getName();

    boolean hasBankSupport();

    double getBalance(OfflinePlayer player);

    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    EconomyResponse createBank(String name, OfflinePlayer player);

    EconomyResponse bankDeposit(String name, double amount);

    List<String> getBanks();
}
