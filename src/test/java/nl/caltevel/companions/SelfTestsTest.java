package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 21: with the self-test property the server start runs the mod's six self tests. */
class SelfTestsTest {
    @Test
    void selfTestsPassAtServerStart() {
        System.setProperty("caltevel.companions.selftest", "true");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Host.server();
            Host.tick(20);
        } finally {
            System.setErr(err);
        }
        String text = log.toString();
        err.print(text);
        for (String name : new String[] {"COMPANION", "SPAWN", "HYBRID", "TRADE", "BREEDING", "ACTIVITY"})
            assertTrue(text.contains("GZ_" + name + "_SELF_TEST_PASS"), name);
        // The self tests leave the world as they found it: no fixture blocks and the time of day.
        var level = Host.server().m_129783_();
        for (BlockPos pos : new BlockPos[] {new BlockPos(32, 299, 32), new BlockPos(210, 100, 204), new BlockPos(2, 100, 2)})
            assertTrue(level.m_8055_(pos).m_60795_(), pos.toString());
        assertEquals(level.m_46467_(), level.m_46468_(), "day time");
    }
}
