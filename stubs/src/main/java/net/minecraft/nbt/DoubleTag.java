// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (host API, not the real game): a double NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double value) {
        return new DoubleTag(value);
    }

    @Override public byte m_7060_() { return TAG_DOUBLE; }
    @Override public DoubleTag m_6426_() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public long m_7046_() { return (long) Math.floor(data); }
    @Override public int m_7047_() { return (int) Math.floor(data); }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }

    @Override
    public boolean equals(Object other) {
        // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0; the game's class
        // compares with ==.
        return this == other || other instanceof DoubleTag o && Double.doubleToLongBits(data) == Double.doubleToLongBits(o.data);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
