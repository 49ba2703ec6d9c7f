// Stand-in for Minecraft's client entry point net.minecraft.client.main.Main (host plumbing, not the real game): loads the mod with Dist.CLIENT plus the client's steps, starts an integrated server with the local player "Dev" logged in, shows the title screen, then runs client ticks and frames at 20 per second until Minecraft.m_91395_.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class Main {
    private static final Logger LOG = LoggerFactory.getLogger("Client");
    /** The local player's name; its UUID is the offline-mode one for that name. */
    public static final String PLAYER_NAME = "Dev";
    private static final long TICK_NANOS = 50_000_000L;

    private Main() {}

    /**
     * Starts the client once per JVM, without a tick loop (tests then call Minecraft.runTick()):
     * the mod is loaded with Dist.CLIENT (configs including client.toml, common setup, then the
     * client's setup, key mappings, layer definitions and renderers), the integrated server
     * starts, the local player logs in through the player list, and the title screen is shown.
     */
    public static Minecraft boot(Path gameDir) {
        Path dir = gameDir.toAbsolutePath().normalize();
        if (ModLoader.isLoaded() && FMLEnvironment.dist != Dist.CLIENT)
            throw new IllegalStateException("The mod was already loaded in this JVM for " + FMLEnvironment.dist + "; the client needs a JVM of its own");
        Minecraft minecraft = new Minecraft();
        MinecraftServer server = net.minecraft.server.Main.boot(dir, Dist.CLIENT, () -> clientSetup(minecraft));
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8)), PLAYER_NAME);
        ServerPlayer body = new ServerPlayer(server, server.m_129783_(), profile);
        ClientLevel level = new ClientLevel(server.m_129783_().m_46472_());
        minecraft.joinIntegratedServer(server, body, new LocalPlayer(level, profile), level);
        minecraft.m_91152_(new TitleScreen());
        LOG.info("Client started in {} as {}", dir, PLAYER_NAME);
        return minecraft;
    }

    /** The client's loading steps, run after common setup (mod bus events and their enqueued work). */
    private static void clientSetup(Minecraft minecraft) {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoader.postSetup(modBus, new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(minecraft.keyMappings()));
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        EntityRenderDispatcher dispatcher = EntityRenderDispatcher.host();
        int layers = dispatcher.bakeLayers();
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        int renderers = dispatcher.createRenderers();
        LOG.info("Client setup done: {} key mappings, {} model layers, {} entity renderers", minecraft.keyMappings().size(), layers, renderers);
    }

    /**
     * Game directory run/client unless given as the first argument. Runs 20 ticks a second until
     * the game stops; typing "stop" on standard input stops it, any other line runs as a server
     * console command.
     */
    public static void main(String[] args) {
        Path gameDir = Paths.get(args.length > 0 ? args[0] : "run/client");
        Minecraft minecraft = boot(gameDir);
        Thread console = new Thread(() -> readConsole(minecraft), "Client console");
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        while (minecraft.isRunning()) {
            minecraft.runTick();
            next += TICK_NANOS;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    minecraft.m_91395_();
                }
            } else {
                next = System.nanoTime();
            }
        }
        minecraft.m_91395_();
        System.exit(0);
    }

    private static void readConsole(Minecraft minecraft) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                String command = line.trim();
                if (command.isEmpty()) continue;
                if (command.equals("stop") || command.equals("/stop")) {
                    minecraft.execute(minecraft::m_91395_);
                    return;
                }
                MinecraftServer server = minecraft.server();
                server.execute(() -> server.m_129892_().performPrefixedCommand(server.m_129893_(), command));
            }
        } catch (IOException e) {
            LOG.warn("Console closed: {}", e.toString());
        }
    }
}
