// Stand-in for Minecraft's net.minecraft.nbt.ListTag (host API, not the real game): an NBT list of tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    /** getElementType: the type of every element (0 while the list is empty). */
    public byte m_7264_() {
        return type;
    }

    @Override public byte m_7060_() { return TAG_LIST; }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag tag : list) copy.add(tag.m_6426_());
        return new ListTag(copy, type);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        byte elementType = list.isEmpty() ? TAG_END : type;
        out.writeByte(elementType);
        out.writeInt(list.size());
        for (Tag tag : list) tag.write(out);
    }

    private boolean accepts(Tag tag) {
        if (tag == null || tag.m_7060_() == TAG_END) return false;
        // An empty list takes any type even when it already has one, as after reading an empty
        // typed list; the game keeps that type and rejects others.
        if (type == TAG_END || list.isEmpty()) {
            type = tag.m_7060_();
            return true;
        }
        return type == tag.m_7060_();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = list.get(index);
        // With one element, a tag of another type replaces it and retypes the list; the game
        // rejects any other type. Null throws here, not NullPointerException.
        if (tag == null || tag.m_7060_() == TAG_END || (list.size() > 1 && tag.m_7060_() != type)) {
            throw new UnsupportedOperationException("Trying to set tag of type " + (tag == null ? -1 : tag.m_7060_())
                + " in list of " + type);
        }
        type = tag.m_7060_();
        list.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        if (!accepts(tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + (tag == null ? -1 : tag.m_7060_())
                + " to list of " + type);
        }
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) type = TAG_END;
        return old;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        list.clear();
        type = TAG_END;
    }

    private Tag at(int index) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    /** getCompound: the compound at index, or a new empty one. */
    public CompoundTag m_128728_(int index) {
        return at(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getDouble */
    public double m_128772_(int index) {
        return at(index) instanceof DoubleTag tag ? tag.m_7061_() : 0;
    }

    /** getFloat */
    public float m_128775_(int index) {
        return at(index) instanceof FloatTag tag ? tag.m_7057_() : 0;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ListTag o && list.equals(o.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) out.append(',');
            out.append(list.get(i));
        }
        return out.append(']').toString();
    }
}
