/*
 * Runs the two world training tasks reached from the skill screen for a freshly tamed corgi. Come
 * is refused with a distance message; the screen still closes and the companion stays idle. Heel
 * is then started, and the server player is moved east one step per tick until the activity ends.
 * The test then checks experience, stamina, the training cooldown and the ledger's saved copy.
 * openSkills reopens the screen the same way before each task, because a world task closes it.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import nl.caltevel.companions.client.SkillScreen;

import org.junit.jupiter.api.Test;

/** Job 10: world training started from the skill screen and played out over server ticks. */
class TrainingClientTest {
    @Test
    void heelCompletesAsTheOwnerWalksAndComeIsRefusedUpClose() {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var pet = Host.tamed(me, Breed.CORGI);
        openSkills();
        ClientHost.click("Come");
        assertEquals("Stand 4–8 blocks away to practise recall.", Host.last(me));
        assertNull(mc.f_91080_, "a world task closes the screen");
        assertFalse(pet.activity.busy());

        openSkills();
        ClientHost.click("Heel");
        assertEquals("Walk twelve blocks with your companion close beside you.", Host.last(me));
        assertEquals("heel", pet.activity.task());
        // The owner walks east at walking speed (0.216 blocks a tick); the companion keeps up.
        double x = me.m_20185_();
        // At 0.216 blocks a tick, twelve blocks take 56 ticks (12 / 0.216 ≈ 55.6); the 200-tick
        // bound only stops a heel that never finishes.
        for (int i = 1; i <= 200 && pet.activity.busy(); i++) {
            me.m_6034_(x + i * 0.216, me.m_20186_(), me.m_20189_());
            ClientHost.tick(1);
        }
        assertEquals("Heel complete — walked twelve blocks together.", Host.last(me));
        assertTrue(me.m_20185_() - x >= 12);
        assertEquals(40, pet.experience);
        assertEquals(95, pet.stamina);
        // nextTraining is in epoch milliseconds and must lie more than 80 seconds ahead.
        assertTrue(pet.nextTraining > System.currentTimeMillis() + 80_000L);
        // The ledger's stored entity data carries the new experience too.
        assertEquals(40, Ledger.get(mc.server()).records.get(pet.m_20148_()).entity.m_128451_("Experience"));
    }

    private static void openSkills() {
        var mc = ClientHost.client();
        Network.forget(mc.serverPlayer().m_20148_());
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText("Corgi");
        ClientHost.click("Skills & Training");
        assertInstanceOf(SkillScreen.class, mc.f_91080_);
    }
}
