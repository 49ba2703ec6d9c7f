// Stand-in for Minecraft's net.minecraft.nbt.Tag (host API, not the real game): the NBT value interface.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    /** Pseudo type accepted by CompoundTag.contains(key, type): any numeric tag. */
    int TAG_ANY_NUMERIC = 99;

    /** getId: the tag type number. */
    byte m_7060_();

    /** copy: a deep copy. */
    Tag m_6426_();

    /** getAsString: the plain text of a string tag, SNBT of any other tag. */
    default String m_7916_() {
        return toString();
    }

    /** Host plumbing: writes the payload (no type byte, no name) in the stand-in's binary format. */
    void write(DataOutput out) throws IOException;
}
