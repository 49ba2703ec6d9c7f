// Stand-in for Minecraft's net.minecraft.network.Connection (host API, not the real game): an in-memory connection that records what is sent through it (no sockets).
package net.minecraft.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;
    private boolean connected = true;
    private Component disconnectReason;
    /** Everything sent through this connection, oldest first. */
    public final List<Object> sent = Collections.synchronizedList(new ArrayList<>());

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    /** The direction of the packets this end receives. */
    public PacketFlow m_178313_() { return receiving; }

    public PacketFlow m_178314_() { return receiving.m_178539_(); }

    /** Sends a packet (recorded while connected). */
    public void send(Object packet) {
        if (connected) sent.add(packet);
    }

    public boolean m_129536_() { return connected; }

    public boolean m_129537_() { return !connected; }

    public void m_129507_(Component reason) {
        connected = false;
        disconnectReason = reason;
    }

    public Component m_129538_() { return disconnectReason; }

    public boolean m_129531_() { return true; }
}
