// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (host API, not the real game): a byte NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    public static final ByteTag ZERO = new ByteTag((byte) 0);
    public static final ByteTag ONE = new ByteTag((byte) 1);

    /** valueOf(boolean) */
    public static ByteTag m_128273_(boolean value) {
        return value ? ONE : ZERO;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte value) {
        // Makes a new tag on each call; the game's valueOf returns a shared cached tag for every
        // byte value.
        return new ByteTag(value);
    }

    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public long m_7046_() { return data; }
    @Override public int m_7047_() { return (int) data; }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ByteTag o && data == o.data;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
