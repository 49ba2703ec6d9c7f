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

    /** Logs a second player into the integrated server at the world spawn. */
    static net.minecraft.server.level.ServerPlayer join(String name) {
        return Host.join(client().server(), name);
    }

    /** Clicks a button of the open screen as the player (the request throttle reset first) and runs a tick. */
    static void click(String label) {
        Network.forget(client().serverPlayer().m_20148_());
        client().clickButton(label);
        tick(1);
    }

    /** Sends a Network request as another player's client would, then runs a client tick that handles it. */
    static void request(net.minecraft.server.level.ServerPlayer player, String operation, String id, String value) {
        Host.send(player, operation, id, value);
        tick(1);
    }

    private ClientHost() {}
}
