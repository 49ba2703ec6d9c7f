package nl.caltevel.companions;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;

/** Test helper: one client (with its integrated server and local player "Dev") per test JVM. */
final class ClientHost {
    private static Minecraft minecraft;

    /** Starts the client as the client start does and leaves the title screen. */
    static synchronized Minecraft client() {
        if (minecraft == null) {
            try {
                minecraft = net.minecraft.client.main.Main.boot(Files.createTempDirectory("companions-client"));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            minecraft.m_91152_(null);
            minecraft.runTick();
        }
        return minecraft;
    }

    /** Runs client ticks (each also ticks the integrated server once). */
    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client().runTick();
    }

    private ClientHost() {}
}
