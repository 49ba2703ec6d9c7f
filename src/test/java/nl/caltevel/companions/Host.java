package nl.caltevel.companions;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;

/** Test helper: one dedicated server per test JVM, started as the start command does. */
final class Host {
    private static MinecraftServer server;

    static synchronized MinecraftServer server() {
        if (server == null) {
            try {
                server = net.minecraft.server.Main.boot(Files.createTempDirectory("companions-server"), Dist.DEDICATED_SERVER);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    static Path gameDir() {
        return net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get();
    }

    /** Logs a new player in at the world spawn. */
    static ServerPlayer join(String name) {
        var s = server();
        var player = new ServerPlayer(s, s.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        s.m_6846_().m_11261_(new Connection(PacketFlow.SERVERBOUND), player);
        return player;
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server().tickServer();
    }

    /** Runs a console line at the given source and returns every reply. */
    static List<String> command(CommandSourceStack source, String line) {
        List<String> out = new ArrayList<>();
        server().m_129892_().performPrefixedCommand(source.withSink(c -> out.add(c.getString())), line);
        return out;
    }

    static List<String> console(String line) {
        return command(CommandSourceStack.console(server()), line);
    }

    /** The last message a player received. */
    static String last(ServerPlayer player) {
        var all = player.messageTexts();
        return all.isEmpty() ? "" : all.get(all.size() - 1);
    }

    private Host() {}
}
