// Stand-in for Minecraft's net.minecraft.world.inventory.DataSlot (host API, not the real game): one int a menu keeps in step between server and client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    /** get */
    public abstract int m_6501_();

    /** set (the client side receives the server's value here) */
    public abstract void m_6422_(int value);
}
