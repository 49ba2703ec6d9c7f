// Host plumbing for the Vault stand-in (not part of Vault's API): the economy provider the stand-in registers, one balance per player UUID.
package net.milkbowl.vault.economy;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.OfflinePlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Balances start at 0. A withdrawal past the balance, or of a negative amount, is refused with a
 * FAILURE response and changes nothing. Host code and tests set and read balances with the
 * static {@link #setBalance} / {@link #balance}.
 */
public final class HostEconomy implements Economy {
    public static final HostEconomy INSTANCE = new HostEconomy();
    private static final Logger LOG = LoggerFactory.getLogger("Vault");
    private static final Map<UUID, Double> BALANCES = new ConcurrentHashMap<>();

    private HostEconomy() {
    }

    public static void setBalance(UUID player, double amount) {
        BALANCES.put(player, amount);
    }

    public static double balance(UUID player) {
        return BALANCES.getOrDefault(player, 0.0);
    }

    @Override public boolean isEnabled() { return true; }

    @Override
    public boolean has(OfflinePlayer player, double amount) {
        return balance(player.getUniqueId()) >= amount;
    }

    @Override
    public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        UUID id = player.getUniqueId();
        double current = balance(id);
        if (amount < 0) return failure(id, amount, current, "Cannot withdraw negative funds");
        if (current < amount) return failure(id, amount, current, "Insufficient funds");
        BALANCES.put(id, current - amount);
        LOG.info("[vault] withdraw {} from {}: balance {}", amount, id, current - amount);
        return new EconomyResponse(EconomyResponse.ResponseType.SUCCESS);
    }

    @Override
    public synchronized EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        UUID id = player.getUniqueId();
        double current = balance(id);
        if (amount < 0) return failure(id, amount, current, "Cannot deposit negative funds");
        BALANCES.put(id, current + amount);
        LOG.info("[vault] deposit {} to {}: balance {}", amount, id, current + amount);
        return new EconomyResponse(EconomyResponse.ResponseType.SUCCESS);
    }

    private static EconomyResponse failure(UUID id, double amount, double balance, String message) {
        LOG.info("[vault] refused {} for {}: {} (balance {})", amount, id, message, balance);
        return new EconomyResponse(EconomyResponse.ResponseType.FAILURE);
    }
}
