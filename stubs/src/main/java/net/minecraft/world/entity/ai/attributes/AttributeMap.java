// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap (host API, not the real game): the attribute instances of one entity, saved as base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Attribute attribute : supplier.values().keySet())
            instances.put(attribute, supplier.m_22250_(i -> {}, attribute));
    }

    /** getInstance: null when the entity type has no such attribute. */
    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }
    /** hasAttribute */
    public boolean m_22171_(Attribute attribute) { return instances.containsKey(attribute); }
    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    /** save: one compound per attribute with its id and base value. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) {
            String id = Attributes.idOf(instance.m_22099_());
            if (id == null) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", id);
            tag.m_128347_("Base", instance.m_22115_());
            list.add(tag);
        }
        return list;
    }

    /** load */
    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            Attribute attribute = Attributes.byId(tag.m_128461_("Name"));
            AttributeInstance instance = attribute == null ? null : instances.get(attribute);
            if (instance != null) instance.m_22100_(tag.m_128459_("Base"));
        }
    }
}
