// Stand-in for Minecraft's dedicated server main class net.minecraft.server.Main (host API, not the real game): loads the mod, starts the server, ticks it 20 times a second and runs console commands.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.registries.Registries;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeModifierLoader;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOG = LoggerFactory.getLogger("Main");
    /** Marks the end of console input in the command queue. */
    private static final String END_OF_INPUT = "\u0000end";

    /** Loads the mod (once per JVM) and starts a server on gameDir, without a tick loop. */
    public static MinecraftServer boot(Path gameDir, Dist dist) {
        return boot(gameDir, dist, null);
    }

    /**
     * As boot(gameDir, dist); sidedSetup runs once after common setup, before the server starts
     * (the client main passes its client-only loading steps here).
     */
    public static MinecraftServer boot(Path gameDir, Dist dist, Runnable sidedSetup) {
        Path dir = gameDir.toAbsolutePath().normalize();
        ModLoader.load(dir, dist, sidedSetup);
        MinecraftServer server = new MinecraftServer(dir, dist != Dist.CLIENT);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        int modifiers = BiomeModifierLoader.applyAll(server.m_206579_().m_175515_(Registries.f_256952_));
        LOG.info("Applied {} biome modifier(s)", modifiers);
        server.m_130006_();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        LOG.info("Server started in {}", dir);
        return server;
    }

    /** Game directory run/server unless given as the first argument or with --gameDir. */
    public static void main(String[] args) {
        Path gameDir = Path.of("run", "server");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) gameDir = Path.of(args[++i]);
            else if (i == 0 && !args[i].startsWith("--")) gameDir = Path.of(args[i]);
        }
        BlockingQueue<String> console = new LinkedBlockingQueue<>();
        Path dir = gameDir;
        new Thread(() -> run(dir, console), "Server thread").start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) if (!line.isBlank()) console.add(line.trim());
            } catch (Exception e) {
                LOG.warn("Console input failed: {}", e.toString());
            }
            console.add(END_OF_INPUT);
        }, "Server console handler");
        reader.setDaemon(true);
        reader.start();
    }

    /** The server thread: boot, then tick every 50 ms and run console lines between ticks until stop. */
    private static void run(Path gameDir, BlockingQueue<String> console) {
        MinecraftServer server;
        try {
            server = boot(gameDir, Dist.DEDICATED_SERVER);
        } catch (Throwable t) {
            LOG.error("Server failed to start", t);
            System.exit(1);
            return;
        }
        long next = System.nanoTime();
        boolean stop = false;
        try {
            while (!stop && server.isRunning()) {
                String line;
                while (!stop && (line = console.poll()) != null) {
                    String command = line.startsWith("/") ? line.substring(1) : line;
                    if (line.equals(END_OF_INPUT) || command.equals("stop")) stop = true;
                    else server.m_129892_().performPrefixedCommand(server.m_129893_(), line);
                }
                if (stop) break;
                server.tickServer();
                next += TimeUnit.MILLISECONDS.toNanos(50);
                long wait = next - System.nanoTime();
                if (wait > 0) TimeUnit.NANOSECONDS.sleep(wait);
                // A server running far behind does not try to catch up.
                else if (wait < -TimeUnit.SECONDS.toNanos(2)) next = System.nanoTime();
            }
        } catch (Throwable t) {
            LOG.error("Exception in the server tick loop", t);
        }
        LOG.info("Stopping the server");
        try {
            server.saveEverything();
            server.stopServer();
        } catch (Throwable t) {
            LOG.error("Error while stopping the server", t);
        }
        System.exit(0);
    }
}
