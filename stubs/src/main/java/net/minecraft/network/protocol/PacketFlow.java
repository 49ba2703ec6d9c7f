// Stand-in for Minecraft's net.minecraft.network.protocol.PacketFlow (host API, not the real game): the direction packets travel on a connection.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND
}
