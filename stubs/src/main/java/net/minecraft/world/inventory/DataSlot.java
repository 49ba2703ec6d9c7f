// Stand-in for Minecraft's net.minecraft.world.inventory.DataSlot (host API, not the real game): one int a menu keeps in step between server and client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int last;

    /** get */
    public abstract int m_6501_();

    /** set (the client side receives the server's value here) */
    public abstract void m_6422_(int value);

    /** standalone: a DataSlot holding its own int. */
    public static DataSlot m_39401_() {
        return new DataSlot() {
            private int value;
            @Override public int m_6501_() { return value; }
            @Override public void m_6422_(int value) { this.value = value; }
        };
    }

    /** checkAndClearUpdateFlag: true once after the value changed since the last check. */
    public boolean m_39409_() {
        int now = m_6501_();
        boolean changed = now != last;
        last = now;
        return changed;
    }
}
