// Stand-in for Minecraft's net.minecraft.network.Connection (host API, not the real game): an in-memory connection that records what is sent through it (no sockets).
package net.minecraft.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private boolean connected = true;
    /** Everything sent through this connection, oldest first. */
    public final List<Object> sent = Collections.synchronizedList(new ArrayList<>());

    public Connection(PacketFlow receiving) {
    }

    /** Sends a packet (recorded while connected). */
    public void send(Object packet) {
        if (connected) sent.add(packet);
    }

    public void m_129507_(Component reason) {
        connected = false;
    }
}
