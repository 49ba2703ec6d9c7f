// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier (host API, not the real game): the attributes an entity type has with their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    public AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Map<Attribute, Double> values() { return values; }

    /** getBaseValue: throws for an attribute the type does not have, as the game does. */
    public double m_22253_(Attribute attribute) {
        Double value = values.get(attribute);
        if (value == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return value;
    }

    /** createInstance */
    public AttributeInstance m_22250_(java.util.function.Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22100_(m_22253_(attribute));
        return instance;
    }

    /** builder */
    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();
        private boolean built;

        public Builder() {}

        /** add(attribute): with its default value */
        public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.m_22082_()); }

        /** add(attribute, value) */
        public Builder m_22268_(Attribute attribute, double value) {
            if (built) throw new UnsupportedOperationException("Tried to change value for default attribute instance");
            values.put(attribute, value);
            return this;
        }

        /** build */
        public AttributeSupplier m_22265_() {
            built = true;
            return new AttributeSupplier(values);
        }
    }
}
