// Stand-in for Minecraft's net.minecraft.nbt.FloatTag (host API, not the real game): a float NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) {
        return new FloatTag(value);
    }

    @Override public byte m_7060_() { return TAG_FLOAT; }
    @Override public FloatTag m_6426_() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public long m_7046_() { return (long) Math.floor(data); }
    @Override public int m_7047_() { return (int) Math.floor(data); }
    @Override public double m_7061_() { return data; }
    @Override public float m_7057_() { return (float) data; }

    @Override
    public boolean equals(Object other) {
        // Compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0; the game's class
        // compares with ==.
        return this == other || other instanceof FloatTag o && Float.floatToIntBits(data) == Float.floatToIntBits(o.data);
    }

    @Override
    public int hashCode() {
        return Float.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
