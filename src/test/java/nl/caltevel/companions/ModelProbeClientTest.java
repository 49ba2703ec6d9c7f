/*
 * Boots a client with the model-test system property set and captures standard error into a
 * buffer. It expects the probe to show its gallery, stop the client within 100 ticks, log a pass
 * marker and no fail marker, and write a PNG. The finally block echoes the captured log back to
 * the real stream, so the output stays visible even when an assertion fails.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Job 24: with the model-test property the client shows the probe's gallery, logs the pass, saves the PNG and stops. */
class ModelProbeClientTest {
    @Test
    void modelProbeRendersSavesScreenshotAndStops() throws Exception {
        // The path is relative to the test's working directory, and the old file is deleted so
        // that only a fresh write can satisfy the final check.
        Path png = Path.of("../../build/hybrid-models.png");
        Files.deleteIfExists(png);
        System.setProperty("caltevel.companions.modeltest", "true");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        int ticks = 0;
        try {
            var mc = net.minecraft.client.main.Main.boot(Files.createTempDirectory("companions-probe"));
            mc.runTick();
            assertTrue(mc.screenText().contains("Hybrid x otter"), mc.screenText().toString());
            while (mc.isRunning() && ticks < 100) { mc.runTick(); ticks++; }
            assertFalse(mc.isRunning());
        } finally {
            System.setErr(err);
            err.print(log);
        }
        assertTrue(log.toString().contains("GZ_MODEL_CLIENT_PASS"));
        assertFalse(log.toString().contains("GZ_MODEL_CLIENT_FAIL"));
        byte[] head = Files.readAllBytes(png);
        // Only the first four bytes, the start of the PNG signature, are compared.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, java.util.Arrays.copyOf(head, 4));
    }
}
