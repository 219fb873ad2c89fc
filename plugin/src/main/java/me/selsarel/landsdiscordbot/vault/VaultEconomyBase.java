/*
 * Shared parts of the Vault-backed providers: the configured server bank id, the owning plugin, an
 * error logger, and a transfer built only from the subclass's has, withdraw and deposit.
 */
package me.selsarel.landsdiscordbot.vault;

import me.selsarel.landsdiscordbot.core.common.Constants;
import me.selsarel.landsdiscordbot.core.LandsPlugin;
import me.selsarel.landsdiscordbot.core.api.economy.EconomyProvider;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;
import org.jetbrains.annotations.NotNull;

public abstract class VaultEconomyBase implements EconomyProvider {
    @Override
    @NotNull
    public final String getBankId() {
        // Read from settings on each call; createBank strips spaces and skips an id that is then
        // empty.
        return LandsPlugin.getInstance().getSettings().getString("integration.economy.vault.server-bank");
    }

    @Override
    public Plugin getPlugin() {
        return LandsPlugin.getInstance().getPlugin();
    }

    @Override
    public boolean transfer(@NotNull OfflinePlayer from, double value, @NotNull OfflinePlayer to) {
        boolean withdrawn = false;
        try {
            if (!has(from, value)) {
                return false;
            }

            if (!withdraw(from, value)) {
                return false;
            }
            withdrawn = true;

            // a failed deposit to the server account still counts as a completed transfer
            if (deposit(to, value) || to.getUniqueId().equals(Constants.SERVER_UUID)) {
                return true;
            }
        } catch (Throwable e) {
        	LandsPlugin.getInstance().error("Your economy plugin failed to withdraw money from a players account and sent it to a target. Sender: " + from.getName() + " To: " + to.getName(), e);
        }

        // Any other failed deposit gives the sender back what was withdrawn.
        if (withdrawn) {
            deposit(from, value);
        }
        return false;
    }

    /**
     * Logs through the plugin's error channel with a fixed prefix followed by the operation name.
     */
    protected final void logError(Throwable e, String msg) {
    	LandsPlugin.getInstance().error("Your economy plugin failed to process a transaction: " + msg, e);
    }
}
