/*
 * Drives the trade flow from the client screens: the client's own player stores a tamed corgi and
 * offers it to a second player three times. The first offer gets a one-second lifetime and is
 * accepted too late. The second is cancelled from the trade screen. The third is accepted, which
 * moves the ownership and 12 of the buyer's 20 payment items to the seller. The offer helper
 * starts by clicking the Corgi entry, so each later offer first goes back to the companion list.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import nl.caltevel.companions.client.TradeScreen;

import org.junit.jupiter.api.Test;

/** Job 15: "Sell / gift" offers a stored companion; expiry and cancel drop it, the buyer's accept pays and transfers. */
class TradingClientTest {
    /**
     * Reaching Sell / gift takes five downward scroll steps at a point taken from the Rename
     * widget's rectangle; the buyer name and a whole-number price are typed in after that.
     */
    static void offer(Minecraft mc, String price) {
        mc.clickText("Corgi");
        double[] r = mc.widgetRect("Rename");
        for (int i = 0; i < 5; i++) mc.scrollAt(r[2] - 4, r[3], -1);
        mc.clickButton("Sell / gift");
        mc.typeInto((EditBox) mc.findWidget("Buyer username"), "Buyer");
        mc.replaceText((EditBox) mc.findWidget("Price (whole units)"), price);
        ClientHost.click("Send offer for acceptance");
    }

    @Test
    void offerIsAcceptedCancelledOrExpires() throws Exception {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var buyer = ClientHost.join("Buyer");
        buyer.m_150109_().m_6836_(0, new ItemStack(Items.f_42616_, 20));
        var pet = Host.tamed(me, Breed.CORGI).m_20148_();
        var ledger = Ledger.get(mc.server());
        // Key code 80 is GLFW's P, the key the in-game messages name for managing companions.
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText("Corgi");
        // The corgi is stored before any offer is made.
        ClientHost.click("Store");

        // The lifetime drops to 1 second for the first offer only and is set back to 120 at once,
        // so the later offers get the long lifetime; the 1001 ms sleep outlasts the one second.
        Configs.TRADE_SECONDS.set(1);
        offer(mc, "5");
        Configs.TRADE_SECONDS.set(120);
        var expiring = Trading.pending(buyer.m_20148_()).get(0).id().toString();
        Thread.sleep(1001);
        ClientHost.request(buyer, "trade_accept", expiring, "");
        assertEquals("Offer expired or unavailable.", Host.last(buyer));
        // The late accept also removes the offer from the buyer's pending list.
        assertTrue(Trading.pending(buyer.m_20148_()).isEmpty());

        ClientHost.click("Back to companions");
        offer(mc, "12");
        assertInstanceOf(TradeScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("Level 1 | 12 Emeralds"), mc.screenText().toString());
        // The offer entry is selected before Decline / cancel is clicked.
        mc.clickText("Corgi • Corgi");
        ClientHost.click("Decline / cancel");
        assertTrue(Trading.pending(buyer.m_20148_()).isEmpty());
        assertTrue(mc.screenText().contains("No pending offers. Select a pet → Sell / gift."));

        ClientHost.click("Back to companions");
        offer(mc, "12");
        assertEquals("Dev offers Corgi for 12 emeralds. Open P → Trade inbox to accept or decline.", Host.last(buyer));
        var offer = Trading.pending(buyer.m_20148_()).get(0);
        ClientHost.request(buyer, "trade_accept", offer.id().toString(), "");
        assertEquals("Bought Corgi for 12 Emeralds. It is stored in your collection.", Host.last(buyer));
        assertEquals("Sold Corgi to Buyer for 12 Emeralds", Host.last(me));
        assertEquals(buyer.m_20148_(), ledger.records.get(pet).owner);
        // The buyer keeps 20 minus 12 = 8, and the seller ends with exactly the 12 paid.
        assertEquals(8, buyer.m_150109_().m_18947_(Items.f_42616_));
        assertEquals(12, me.m_150109_().m_18947_(Items.f_42616_));
    }
}
