/*
 * Adapts a Vault Economy to the plugin's economy provider interface. The constructor creates the
 * server bank named in the config, owned by the offline player for Constants.SERVER_UUID. Player
 * operations resolve a UUID to an OfflinePlayer and forward the call to Vault. Amounts of zero or
 * less count as success without calling Vault. Most errors thrown by the economy plugin are
 * caught, logged and turned into false or a zero balance.
 */
package me.selsarel.landsdiscordbot.vault;

import java.util.UUID;

import me.selsarel.landsdiscordbot.core.common.Constants;
import me.selsarel.landsdiscordbot.core.util.BankIds;
import me.selsarel.landsdiscordbot.core.LandsPlugin;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

public class VaultEconomy extends VaultEconomyBase {
    protected final Economy economy;

    public VaultEconomy(Economy economy) {
        this.economy = economy;
        
        // Runs on every construction; createBank returns false for a bank that already exists and
        // does nothing for an empty configured id.
        createBank(getBankId(), Bukkit.getOfflinePlayer(Constants.SERVER_UUID));
    }

    @Override
    public final boolean createBank(@NotNull String id, @NotNull OfflinePlayer offlinePlayer) {
        id = id.replace(" ", "");

        if (!id.isEmpty()) {
            try {
                if (!economy.hasBankSupport()) {
                    LandsPlugin.warn("You configured server-bank in config.yml, but your economy plugin doesn't support banks.");
                    return false;
                }

                id = BankIds.normalize(id);
                if (economy.getBanks().contains(id)) {
                    return false;
                }

                EconomyResponse response = economy.createBank(id, offlinePlayer);
                if (!response.transactionSuccess()) {
                    LandsPlugin.warn("You configured server-bank in config.yml, but your economy plugin failed to create the bank account: " + response.errorMessage + " Bank-ID: " + id);
                    return false;
                }

                return true;
            } catch (Throwable e) {
            	logError(e, "create bank");
            }
        }

        return false;
    }

    @Override
    public final boolean bankDeposit(@NotNull String id, double value) {
        if (economy.hasBankSupport()) {
            try {
                EconomyResponse resp = economy.bankDeposit(BankIds.normalize(id), value);
                return resp != null && resp.transactionSuccess();
            } catch (Throwable e) {
            	logError(e, "bank deposit");
            }
        }

        return false;
    }

    @Override
    public double getBalance(@NotNull UUID playerUUID) {
        return getBalance(Bukkit.getOfflinePlayer(playerUUID));
    }

    @Override
    public double getBalance(@NotNull OfflinePlayer op) {
        try {
            return economy.getBalance(op);
        } catch (Throwable e) {
        	LandsPlugin.getInstance().error("Your economy plugin failed to get a players balance. Player: " + op.getName(), e);
            return 0;
        }
    }

    @Override
    public boolean deposit(@NotNull UUID playerUUID, double value) {
        // This overload has no try block, so an exception from the economy plugin reaches the
        // caller.
        if (value <= 0.0D) {
            return true;
        }

        return economy.depositPlayer(Bukkit.getOfflinePlayer(playerUUID), value).type == EconomyResponse.ResponseType.SUCCESS;
    }

    @Override
    public boolean deposit(@NotNull OfflinePlayer op, double value) {
        if (value <= 0.0D) {
            return true;
        }
        try {
            return economy.depositPlayer(op, value).type == EconomyResponse.ResponseType.SUCCESS;
        } catch (Throwable e) {
        	LandsPlugin.getInstance().error("Your economy plugin failed to deposit money in a players account. Player: " + op.getName(), e);
            return false;
        }
    }

    @Override
    @NotNull
    public String getProviderId() {
        // Example: a plugin named P backed by an economy named E gives P_Vault_E.
        return LandsPlugin.getInstance().getPlugin().getName() + "_Vault_" + this.economy.getName();
    }

    @Override
    public boolean has(@NotNull UUID playerUUID, double value) {
        return has(Bukkit.getOfflinePlayer(playerUUID), value);
    }

    @Override
    public boolean has(@NotNull OfflinePlayer op, double value) {
        if (value <= 0.0D) {
            return true;
        }
        try {
            return economy.has(op, value);
        } catch (Throwable e) {
        	LandsPlugin.getInstance().error("Your economy plugin failed to check a players balance. Player: " + op.getName(), e);
            return false;
        }
    }

    @Override
    public boolean withdraw(@NotNull UUID playerUUID, double value) {
        return withdraw(Bukkit.getOfflinePlayer(playerUUID), value);
    }

    @Override
    public boolean withdraw(@NotNull OfflinePlayer op, double value) {
        if (value <= 0.0D) {
            return true;
        }
        if (!has(op, value)) {
            return false;
        }
        try {
            return economy.withdrawPlayer(op, value).type == EconomyResponse.ResponseType.SUCCESS;
        } catch (Throwable e) {
        	LandsPlugin.error("Your economy plugin failed to withdraw money from a players account. Player: " + op.getName(), e);
            return false;
        }
    }
}
