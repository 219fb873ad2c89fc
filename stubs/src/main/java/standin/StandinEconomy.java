// Stand-in for an economy plug-in behind Vault: player accounts and banks held in memory.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

public class StandinEconomy implements Economy {
    private final Map<UUID, Double> accounts = new ConcurrentHashMap<>();
    private final Map<String, Double> banks = new ConcurrentHashMap<>();
    private final boolean bankSupport;

    public StandinEconomy(boolean bankSupport) {
        this.bankSupport = bankSupport;
    }

    @Override
    public String getName() {
        return "StandinEconomy";
    }

    @Override
    public boolean hasBankSupport() {
        return bankSupport;
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return accounts.getOrDefault(player.getUniqueId(), 0D);
    }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    @Override
    public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0 || !has(player, amount)) {
            return failure(amount < 0 ? "Cannot withdraw negative funds" : "Insufficient funds");
        }
        return success(amount, accounts.merge(player.getUniqueId(), -amount, Double::sum));
    }

    @Override
    public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) {
            return failure("Cannot deposit negative funds");
        }
        return success(amount, accounts.merge(player.getUniqueId(), amount, Double::sum));
    }

    @Override
    public EconomyResponse createBank(String name, OfflinePlayer player) {
        if (!bankSupport || banks.putIfAbsent(name, 0D) != null) {
            return failure(bankSupport ? "Bank exists" : "Banks are not supported");
        }
        return success(0, 0);
    }

    @Override
    public synchronized EconomyResponse bankDeposit(String name, double amount) {
        if (!bankSupport || amount < 0 || !banks.containsKey(name)) {
            return failure("Cannot deposit into bank " + name);
        }
        return success(amount, banks.merge(name, amount, Double::sum));
    }

    public EconomyResponse bankBalance(String name) {
        Double balance = banks.get(name);
        return balance == null ? failure("No bank " + name) : success(0, balance);
    }

    @Override
    public List<String> getBanks() {
        return new ArrayList<>(banks.keySet());
    }

    private static EconomyResponse success(double amount, double balance) {
        return new EconomyResponse(amount, balance, ResponseType.SUCCESS, null);
    }

    private static EconomyResponse failure(String message) {
        return new EconomyResponse(0, 0, ResponseType.FAILURE, message);
    }
}
