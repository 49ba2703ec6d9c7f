// Stand-in for Minecraft's net.minecraft.nbt.EndTag (host API, not the real game): the end marker tag.
package net.minecraft.nbt;

import java.io.DataOutput;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override public byte m_7060_() { return TAG_END; }
    @Override public EndTag m_6426_() { return this; }
    @Override public void write(DataOutput out) { }
    @Override public String toString() { return "END"; }
}
