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
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.registries.ForgeRegistries;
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
        return join(server(), name);
    }

    /** Logs a new player into the given server (dedicated or integrated) at the world spawn. */
    static ServerPlayer join(MinecraftServer s, String name) {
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

    /**
     * Sends a Network request as the player's client does (encoded, decoded, handled) and runs the
     * tick whose queued work handles it. The 150 ms per-player throttle is reset first.
     */
    static void request(ServerPlayer player, String operation, String id, String value) {
        send(player, operation, id, value);
        tick(1);
    }

    /** Sends the request through a link for the player's client, then puts the previous link back. */
    static void send(ServerPlayer player, String operation, String id, String value) {
        var previous = net.minecraftforge.network.ClientLink.current();
        Network.forget(player.m_20148_());
        net.minecraftforge.network.ClientLink.connect(new net.minecraftforge.network.ClientLink() {
            @Override public ServerPlayer serverPlayer() { return player; }
            @Override public void execute(Runnable work) {}
            @Override public net.minecraft.world.inventory.AbstractContainerMenu openMenu(net.minecraft.world.inventory.MenuType<?> type,
                    int containerId, net.minecraft.network.chat.Component title, net.minecraft.network.FriendlyByteBuf data) { return null; }
            @Override public net.minecraft.world.inventory.AbstractContainerMenu clientMenu() { return null; }
            @Override public void closeMenu(int containerId) {}
        });
        try {
            Network.request(operation, id, value);
        } finally {
            if (previous == null) net.minecraftforge.network.ClientLink.disconnect();
            else net.minecraftforge.network.ClientLink.connect(previous);
        }
    }

    /** Spawns a wild companion two blocks from the owner and tames it through the ledger. */
    static CompanionEntity tamed(ServerPlayer owner, Breed breed) {
        var pet = Companions.TYPES.get(breed).get().m_20615_(owner.m_284548_());
        pet.m_7678_(owner.m_20185_() + 2, owner.m_20186_(), owner.m_20189_(), 0F, 0F);
        owner.m_284548_().m_7967_(pet);
        Ledger.get(owner.f_8924_).tame(owner, pet);
        return pet;
    }

    /** A fresh wild companion added to the overworld at (x, 65, z), as a natural spawn adds it. */
    static CompanionEntity spawn(Breed breed, double x, double z) {
        var level = server().m_129783_();
        CompanionEntity pet = Companions.TYPES.get(breed).get().m_20615_(level);
        pet.m_6027_(x, 65, z);
        if (!level.m_7967_(pet)) throw new IllegalStateException("spawn refused: " + breed);
        return pet;
    }

    /** The player right-clicks the companion with the stack in the main hand. */
    static InteractionResult click(ServerPlayer player, CompanionEntity pet, ItemStack held) {
        player.m_21008_(InteractionHand.MAIN_HAND, held);
        return pet.m_6071_(player, InteractionHand.MAIN_HAND);
    }

    static ItemStack item(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(Companions.ID, id)), count);
    }

    /** Sets a loaded config value; closing puts the old value back. */
    static <T> AutoCloseable set(ForgeConfigSpec.ConfigValue<T> value, T to) {
        server();
        T old = value.get();
        value.set(to);
        return () -> value.set(old);
    }

    private Host() {}
}
