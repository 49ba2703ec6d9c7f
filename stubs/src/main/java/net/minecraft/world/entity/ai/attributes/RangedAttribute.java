// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.RangedAttribute (host API, not the real game): an attribute with explicit bounds.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue, min, max);
    }
}
