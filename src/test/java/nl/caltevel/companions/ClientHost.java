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
        var s = client().server();
        var player = new net.minecraft.server.level.ServerPlayer(s, s.m_129783_(),
                new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes(name.getBytes()), name));
        s.m_6846_().m_11261_(new net.minecraft.network.Connection(net.minecraft.network.protocol.PacketFlow.SERVERBOUND), player);
        return player;
    }

    /** A companion spawned two blocks from the owner and tamed through the integrated server's ledger. */
    static CompanionEntity tamed(net.minecraft.server.level.ServerPlayer owner, Breed breed) {
        var pet = Companions.TYPES.get(breed).get().m_20615_(owner.m_284548_());
        pet.m_7678_(owner.m_20185_() + 2, owner.m_20186_(), owner.m_20189_(), 0F, 0F);
        owner.m_284548_().m_7967_(pet);
        Ledger.get(owner.f_8924_).tame(owner, pet);
        return pet;
    }

    /** Clicks a button of the open screen as the player (the request throttle reset first) and runs a tick. */
    static void click(String label) {
        Network.forget(client().serverPlayer().m_20148_());
        client().clickButton(label);
        tick(1);
    }

    /**
     * Sends a Network request as another player's client would (throttle reset first), then puts the
     * local client's link back and runs a tick that handles it.
     */
    static void request(net.minecraft.server.level.ServerPlayer player, String operation, String id, String value) {
        var local = net.minecraftforge.network.ClientLink.current();
        Network.forget(player.m_20148_());
        net.minecraftforge.network.ClientLink.connect(new net.minecraftforge.network.ClientLink() {
            @Override public net.minecraft.server.level.ServerPlayer serverPlayer() { return player; }
            @Override public void execute(Runnable work) {}
            @Override public net.minecraft.world.inventory.AbstractContainerMenu openMenu(net.minecraft.world.inventory.MenuType<?> type,
                    int containerId, net.minecraft.network.chat.Component title, net.minecraft.network.FriendlyByteBuf data) { return null; }
            @Override public net.minecraft.world.inventory.AbstractContainerMenu clientMenu() { return null; }
            @Override public void closeMenu(int containerId) {}
        });
        try {
            Network.request(operation, id, value);
        } finally {
            net.minecraftforge.network.ClientLink.connect(local);
        }
        tick(1);
    }

    private ClientHost() {}
}
