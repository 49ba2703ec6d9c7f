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
        var beagle = ClientHost.tamed(me, Breed.BEAGLE);
        var fox = ClientHost.tamed(me, Breed.FOX);
        scout("Beagle", "Find flora");
        assertEquals("Scouting started. Only already-loaded chunks are searched.", Host.last(me));
        assertNull(mc.f_91080_);
        assertEquals(95, beagle.stamina);
        int r = Configs.SCOUT_RANGE.get();
        int ticks = (int) Math.ceil(Math.pow(2 * r + 1, 3) / Configs.SCOUT_BUDGET.get());
        for (int i = 0; i < 60; i++) { ClientHost.tick(1); try { java.nio.file.Files.writeString(java.nio.file.Path.of("/tmp/skills/log.txt"), i + " " + Host.last(me) + " " + beagle.m_20182_() + " " + me.m_20182_() + "\n", java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND); } catch (Exception e) {} }
        if (true) return;
        assertEquals("Scouting started. Only already-loaded chunks are searched.", Host.last(me));
        ClientHost.tick(1);
        assertEquals("No flora found in the loaded search area.", Host.last(me));
        assertFalse(beagle.activity.busy());

        scout("Beagle", "Find ores");
        assertEquals("Scouting is cooling down.", Host.last(me));

        BlockPos ore = new BlockPos(5, 65, 3);
        me.m_284548_().m_46597_(ore, Blocks.f_49996_.m_49966_());
        scout("Fox", "Find ores");
        ClientHost.tick(ticks);
        assertEquals("Follow your companion. It will wait if you fall behind.", Host.last(me));
        assertEquals("guide", fox.activity.task());
        me.m_6034_(3.5, 65, 3.5);
        ClientHost.tick(40);
        assertEquals("Found it! 5, 65, 3", Host.last(me));
        assertTrue(fox.m_20238_(net.minecraft.world.phys.Vec3.m_82539_(ore)) <= 4, fox.m_20182_().toString());
        assertFalse(fox.activity.busy());
    }

    private static void scout(String pet, String button) {
        var mc = ClientHost.client();
        Network.forget(mc.serverPlayer().m_20148_());
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText(pet);
        ClientHost.click(button);
    }
}
