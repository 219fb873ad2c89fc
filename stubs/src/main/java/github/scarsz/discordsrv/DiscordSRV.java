// Stand-in for the account-linking plug-in (links Minecraft players to Discord users), in memory.
package github.scarsz.discordsrv;

import github.scarsz.discordsrv.objects.managers.AccountLinkManager;

import org.bukkit.Bukkit;

import standin.StandinPlugin;

public class DiscordSRV extends StandinPlugin {
    private final AccountLinkManager accountLinkManager = new AccountLinkManager();

    public DiscordSRV() {
        super("DiscordSRV");
    }

    public static DiscordSRV getPlugin() {
        return (DiscordSRV) Bukkit.getPluginManager().getPlugin("DiscordSRV");
    }

    public AccountLinkManager getAccountLinkManager() {
        return accountLinkManager;
    }
}
