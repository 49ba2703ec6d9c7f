// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (host API, not the real game): a player's server-side network handler; disconnecting logs the player out.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    public final Connection f_9742_;
    public ServerPlayer f_9743_;
    private boolean disconnected;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.f_9743_ = player;
        player.f_8906_ = this;
    }

    /** Disconnects the player: the connection closes and the player list logs the player out. */
    public void m_9942_(Component reason) {
        if (disconnected) return;
        disconnected = true;
        f_9742_.m_129507_(reason);
        if (server.m_6846_().m_11259_(f_9743_.m_20148_()) == f_9743_) server.m_6846_().m_11286_(f_9743_);
    }
}
