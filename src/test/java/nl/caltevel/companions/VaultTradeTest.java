/*
 * Checks that a companion sale is settled through HostEconomy balances once the Vault host
 * property and the Vault config are both on. After TradeEconomy is cleared, the currency it
 * reports must be Vault. A stored golden retriever is first offered for 40 to a player holding 30;
 * that accept must fail and change no balance and no owner. It is then offered to a player holding
 * 100, whose accept must move the 40 and the ownership.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.milkbowl.vault.economy.HostEconomy;

import org.junit.jupiter.api.Test;

/** Job 16: with trading.vaultEnabled on a Bukkit/Vault host, companion sales are paid in Vault currency. */
class VaultTradeTest {
    @Test
    void salePaysInVaultCurrency() {
        System.setProperty("caltevel.host.vault", "true");
        var server = Host.server();
        Configs.VAULT_ENABLED.set(true);
        TradeEconomy.clear();
        assertEquals("Vault", TradeEconomy.currency(server));

        var seller = Host.join("Seller");
        var poor = Host.join("Poor");
        var buyer = Host.join("Buyer");
        HostEconomy.setBalance(seller.m_20148_(), 10);
        HostEconomy.setBalance(poor.m_20148_(), 30);
        HostEconomy.setBalance(buyer.m_20148_(), 100);
        var pet = Host.tamed(seller, Breed.GOLDEN_RETRIEVER).m_20148_();
        var ledger = Ledger.get(server);
        // The pet is stored in the ledger before it is offered.
        ledger.store(ledger.records.get(pet), false);

        // The offer text is the buyer's name and the price joined by a bar.
        Host.request(seller, "trade_offer", pet.toString(), "Poor|40");
        assertTrue(Host.last(poor).endsWith("for 40 Vault currency. Open P → Trade inbox to accept or decline."), Host.last(poor));
        Host.request(poor, "trade_accept", Trading.pending(poor.m_20148_()).get(0).id().toString(), "");
        assertEquals("Insufficient funds or seller's emerald inventory is full.", Host.last(poor));
        assertEquals(30, HostEconomy.balance(poor.m_20148_()));
        assertEquals(10, HostEconomy.balance(seller.m_20148_()));
        assertEquals(seller.m_20148_(), ledger.records.get(pet).owner);

        Host.request(seller, "trade_offer", pet.toString(), "Buyer|40");
        Host.request(buyer, "trade_accept", Trading.pending(buyer.m_20148_()).get(0).id().toString(), "");
        assertTrue(Host.last(buyer).startsWith("Bought ") && Host.last(buyer).endsWith(" for 40 Vault. It is stored in your collection."), Host.last(buyer));
        // Buyer 100 − 40 = 60, seller 10 + 40 = 50.
        assertEquals(60, HostEconomy.balance(buyer.m_20148_()));
        assertEquals(50, HostEconomy.balance(seller.m_20148_()));
        assertEquals(buyer.m_20148_(), ledger.records.get(pet).owner);
        assertTrue(Trading.pending(poor.m_20148_()).isEmpty());
    }
}
