// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (host API, not the real game): base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** getAsLong */
    public abstract long m_7046_();
    /** getAsInt */
    public abstract int m_7047_();
    /** getAsShort */
    public short m_7053_() { return (short) (m_7047_() & 0xFFFF); }
    /** getAsByte */
    public byte m_7063_() { return (byte) (m_7047_() & 0xFF); }
    /** getAsDouble */
    public abstract double m_7061_();
    /** getAsFloat */
    public abstract float m_7057_();

    @Override public abstract NumericTag m_6426_();
}
