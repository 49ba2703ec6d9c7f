/*
 * Drives scouting through the client UI. The scout helper opens the companion screen, picks a pet
 * and presses a button, and the test then ticks the client to follow the scan as it is spread over
 * ticks. It checks the last chat line just before and at the tick the scan finishes, the cooldown
 * refusal, and a fox guiding the owner to an ore placed next to it.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 11: "Find flora" / "Find ores" queue a scan spread over ticks, then guide to the find or report none. */
class ScoutingClientTest {
    @Test
    void scanSpreadsOverTicksThenGuidesToTheOre() {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var beagle = Host.tamed(me, Breed.BEAGLE);
        var fox = Host.tamed(me, Breed.FOX);
        beagle.personality = fox.personality = "Loyal"; // a Curious one would search 2 blocks farther
        scout("Beagle", "Find flora");
        assertEquals("Scouting started. Only already-loaded chunks are searched.", Host.last(me));
        assertNull(mc.f_91080_);
        assertEquals(95, beagle.stamina);
        int r = Configs.SCOUT_RANGE.get();
        // The scan covers a cube of side 2r+1 at a budget of blocks per tick; for example, r 8 and
        // a budget of 1000 give 17^3 = 4913 blocks, which is 5 ticks.
        int ticks = (int) Math.ceil(Math.pow(2 * r + 1, 3) / Configs.SCOUT_BUDGET.get());
        // One tick before the end the start message is still the last one, and the next tick
        // reports the result.
        ClientHost.tick(ticks - 1);
        assertEquals("Scouting started. Only already-loaded chunks are searched.", Host.last(me));
        ClientHost.tick(1);
        assertEquals("No flora found in the loaded search area.", Host.last(me));
        assertFalse(beagle.activity.busy());

        // Asking the same beagle again is refused by the cooldown, which is why the ore search
        // uses the fox.
        scout("Beagle", "Find ores");
        assertEquals("Scouting is cooling down.", Host.last(me));

        BlockPos ore = fox.m_20183_().m_7918_(3, 0, 2);
        me.m_284548_().m_46597_(ore, Blocks.f_49996_.m_49966_());
        scout("Fox", "Find ores");
        ClientHost.tick(ticks);
        assertEquals("Follow your companion. It will wait if you fall behind.", Host.last(me));
        assertEquals("guide", fox.activity.task());
        // Standing next to the ore lets the guide task finish within the 40 ticks.
        me.m_6034_(ore.m_123341_() - 1.5, 65, ore.m_123343_() + 0.5); // the owner follows
        ClientHost.tick(40);
        assertEquals("Found it! " + ore.m_123341_() + ", 65, " + ore.m_123343_(), Host.last(me));
        assertFalse(fox.activity.busy());
    }

    private static void scout(String pet, String button) {
        var mc = ClientHost.client();
        // The request throttle is cleared so that back-to-back button presses are not dropped.
        Network.forget(mc.serverPlayer().m_20148_());
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText(pet);
        ClientHost.click(button);
    }
}
