package me.selsarel.landsdiscordbot.vault;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.logging.Level;

import me.selsarel.landsdiscordbot.TestConfig;
import me.selsarel.landsdiscordbot.TestCore;
import me.selsarel.landsdiscordbot.common.config.ConfigBase;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import standin.StandinEconomy;

class VaultEconomyTest {

    @Test
    void operationsThroughVault() {
        ConfigBase config = TestConfig.start();
        config.setValue("integration.economy.vault.server-bank", "Server Bank");
        StandinEconomy economy = new StandinEconomy(true);
        VaultEconomy vault = new VaultEconomy(economy);
        Player bob = TestCore.server.join("Bob");
        Player ann = TestCore.server.join("Ann");

        // The configured name Server Bank is stored as serverbank, lower case without the space,
        // so creating server bank is refused.
        assertEquals(List.of("serverbank"), economy.getBanks());
        assertFalse(vault.createBank("server bank", bob));
        // A blank bank name is refused.
        assertFalse(vault.createBank("  ", bob));
        assertTrue(vault.bankDeposit("Server Bank", 50));
        assertEquals(50, economy.bankBalance("serverbank").balance);
        // The provider id joins a fixed prefix with the economy's simple class name.
        assertEquals("LandsDiscordBot_Vault_StandinEconomy", vault.getProviderId());

        // The later balance of 100 − 40 = 60 shows that the −5 deposit reported success without
        // changing the balance.
        assertTrue(vault.deposit(bob, 100) && vault.deposit(bob.getUniqueId(), -5) && vault.withdraw(bob, 0));
        assertFalse(vault.has(bob.getUniqueId(), 100.5) || vault.withdraw(bob, 150));
        assertTrue(vault.withdraw(bob.getUniqueId(), 40));
        assertEquals(60, vault.getBalance(bob.getUniqueId()));
        // 61 is one more than the balance holds; 60 moves all of it.
        assertFalse(vault.transfer(bob, 61, ann));
        assertTrue(vault.transfer(bob, 60, ann));
        assertEquals(60, vault.getBalance(ann));
        assertTrue(TestConfig.log.isEmpty());

        StandinEconomy accounts = new StandinEconomy(false);
        // Delegates to accounts but throws on any deposit to ann, so a transfer to ann fails in
        // its deposit step.
        VaultEconomy locked = new VaultEconomy((Economy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Economy.class}, (proxy, method, args) -> {
            if (method.getName().equals("depositPlayer") && args[0] == ann) {
                throw new IllegalStateException("account locked");
            }
            return method.invoke(accounts, args);
        }));
        accounts.depositPlayer(bob, 10);
        assertFalse(locked.transfer(bob, 10, ann));
        // bob still has his 10, so the failed transfer did not take his money.
        assertEquals(10, accounts.getBalance(bob));

        VaultEconomy noBanks = new VaultEconomy(new StandinEconomy(false));
        // A server bank configured over an economy without banks is logged when the wrapper is
        // built, and bank deposits then fail.
        assertTrue(TestConfig.logged("You configured server-bank in config.yml, but your economy plugin doesn't support banks."));
        assertFalse(noBanks.bankDeposit("Server Bank", 10));

        // Claims bank support, so the server-bank path is taken, and throws from every other
        // method.
        Economy down = (Economy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Economy.class}, (proxy, method, args) -> {
            if (method.getName().equals("hasBankSupport")) {
                return true;
            }
            throw new IllegalStateException("economy down");
        });
        // Cleared before the wrapper is built, so the count below holds only records from it and
        // the calls that follow.
        TestConfig.log.clear();
        VaultEconomy failing = new VaultEconomy(down);
        assertEquals(0, failing.getBalance(bob));
        // Each answer is false, so the || chain runs all five calls.
        assertFalse(failing.has(bob, 1) || failing.withdraw(bob, 1) || failing.deposit(bob, 1)
                || failing.bankDeposit("Server Bank", 1) || failing.transfer(bob, 1, ann));
        // Seven SEVERE records are expected from building the wrapper and the six calls.
        assertEquals(7, TestConfig.log.stream().filter(r -> r.getLevel() == Level.SEVERE).count());
    }
}
