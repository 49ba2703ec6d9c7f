// Stand-in for Minecraft's net.minecraft.client.KeyMapping (host API, not the real game): a key binding with a queue of clicks the game consumes one at a time.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final InputConstants.Type type;
    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.type = type;
        this.key = key;
    }

    /** consumeClick: takes one queued click; false when none is left. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Host plumbing: the mapping's input kind and the key code it is bound to. */
    public InputConstants.Type type() { return type; }

    public int key() { return key; }

    /** Host plumbing: one press of the key, as the keyboard handler reports it (queues a click). */
    public void click() { clickCount++; }
}
