/*
 * Drives the animal shelter end to end through the client. While adoption is off, the Animal
 * shelter button only replies that it is disabled and leaves the collection screen open. Once
 * Configs.ADOPTION_ENABLED is set, the button opens the adoption screen, and the Husky listing is
 * selected and adopted through a confirm step. The player's emerald stack is the state both
 * attempts share: the first attempt, with 20, is refused and leaves the stack at 20, and the
 * second, with 40, pays 32. The test then reads the ledger and summons the stored companion to
 * check its life phase.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import nl.caltevel.companions.client.AdoptionScreen;
import nl.caltevel.companions.client.CollectionScreen;

import org.junit.jupiter.api.Test;

/** Job 17: the animal shelter from the collection screen, disabled and enabled. */
class AdoptionClientTest {
    @Test
    void shelterAdoptsForEmeraldsOnlyWhenEnabled() {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var emeralds = new ItemStack(Items.f_42616_, 20);
        me.m_150109_().m_6836_(0, emeralds);
        mc.pressKey(80);
        ClientHost.tick(1);
        double[] r = mc.widgetRect("Rename");
        // Five scroll steps at a point taken from the Rename button's rectangle move the button
        // list, so the Animal shelter button can be clicked.
        for (int i = 0; i < 5; i++) mc.scrollAt(r[2] - 4, r[3], -1);
        ClientHost.click("Animal shelter");
        assertEquals("The animal shelter is disabled on this server.", Host.last(me));
        assertInstanceOf(CollectionScreen.class, mc.f_91080_);

        Configs.ADOPTION_ENABLED.set(true);
        ClientHost.click("Animal shelter");
        assertInstanceOf(AdoptionScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("Husky — 32 emeralds"), mc.screenText().toString());
        assertTrue(mc.screenText().contains("HP 26.0 | Damage 3.0 | Speed 0.34"), mc.screenText().toString());
        mc.clickText("Husky — 32 emeralds");
        ClientHost.click("Adopt selected companion");
        ClientHost.click("Confirm");
        assertEquals("Adoption requires 32 emeralds in your inventory.", Host.last(me));
        assertEquals(20, emeralds.m_41613_());

        // Raising the same stack to 40 gives 40 - 32 = 8 after payment, which is what the count
        // check below expects.
        emeralds.m_41764_(40);
        ClientHost.click("Adopt selected companion");
        ClientHost.click("Confirm");
        assertEquals("Adopted Husky. Your companion is stored safely in the collection.", Host.last(me));
        assertEquals(8, emeralds.m_41613_());
        var owned = Ledger.get(mc.server()).owned(me);
        assertEquals(1, owned.size());
        assertEquals("HUSKY", owned.get(0).breed);
        assertEquals("stored", owned.get(0).status);
        assertInstanceOf(CollectionScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("Husky | Adult | stored"), mc.screenText().toString());
        // The adopted companion is stored already grown: its saved LifeTicks are at least the
        // adult threshold, so summoning it yields the Adult phase.
        assertTrue(owned.get(0).entity.m_128454_("LifeTicks") >= LifeCycle.adultTicks());
        mc.clickText("Husky | Adult | stored");
        ClientHost.click("Summon");
        assertEquals("Adult", LifeCycle.phase(Ledger.get(mc.server()).loaded.get(owned.get(0).id)));
    }
}
