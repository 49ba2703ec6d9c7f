// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (host API, not the real game): a damage type with the entities that caused it.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }
    public DamageSource(ResourceKey<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(ResourceKey<DamageType> type) { this(type, null, null); }

    /** is(ResourceKey): this exact damage type. */
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }

    /** is(TagKey): the damage type is listed in that damage type tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        Set<net.minecraft.resources.ResourceLocation> members = DamageTypes.TAGS.get(TagLocations.of(tag));
        return members != null && members.contains(type.m_135782_());
    }

    /** getEntity: the entity responsible (the attacker, or the shooter of a projectile). */
    public Entity m_7639_() { return causingEntity; }

    @Override public String toString() { return "DamageSource (" + type.m_135782_() + ")"; }

    /** Reads the id of a tag key. */
    static final class TagLocations {
        private TagLocations() {}
        static net.minecraft.resources.ResourceLocation of(TagKey<?> tag) { return tag.location(); }
    }
}
