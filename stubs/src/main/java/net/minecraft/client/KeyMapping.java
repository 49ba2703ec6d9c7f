// Stand-in for Minecraft's net.minecraft.client.KeyMapping (host API, not the real game): a named key binding with a queue of clicks the game consumes one at a time.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final String category;
    private final InputConstants.Type type;
    private int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
    }

    /** consumeClick: takes one queued click; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** setDown */
    public void m_7249_(boolean value) { down = value; }

    /** getName */
    public String m_90860_() { return name; }

    /** getCategory */
    public String m_90858_() { return category; }

    /** Host plumbing: the input kind and key code this mapping is bound to. */
    public InputConstants.Type type() { return type; }

    public int key() { return key; }

    public void setKey(int key) { this.key = key; }

    /** Host plumbing: one press of the key, as the keyboard handler reports it (queues a click). */
    public void click() { clickCount++; }

    @Override public String toString() { return "KeyMapping[" + name + " key=" + key + "]"; }
}
