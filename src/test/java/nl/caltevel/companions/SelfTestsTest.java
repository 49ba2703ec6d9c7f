package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
    }
}
