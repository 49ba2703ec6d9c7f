// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes (host API, not the real game): keys of the vanilla damage types and which damage type tags hold them.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> f_268722_ = create("drown");
    ResourceKey<DamageType> f_268671_ = create("fall");
    ResourceKey<DamageType> f_268433_ = create("generic");
    ResourceKey<DamageType> f_268515_ = create("magic");
    ResourceKey<DamageType> f_268444_ = create("freeze");
    ResourceKey<DamageType> f_268464_ = create("mob_attack");

    private static ResourceKey<DamageType> create(String path) {
        return ResourceKey.m_135785_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", path));
    }

    /**
     * Damage type tag contents (tag id -> damage type ids), the part of the damage type tags the
     * host knows about. DamageSource.m_269533_ reads it.
     */
    Map<ResourceLocation, Set<ResourceLocation>> TAGS = Tags.build();

    final class Tags {
        private Tags() {}
        private static Map<ResourceLocation, Set<ResourceLocation>> build() {
            Map<ResourceLocation, Set<ResourceLocation>> tags = new HashMap<>();
            tags.put(id("is_fall"), Set.of(id("fall"), id("stalagmite")));
            tags.put(id("is_fire"), Set.of(id("in_fire"), id("on_fire"), id("lava"), id("hot_floor"),
                    id("fireball"), id("unattributed_fireball")));
            tags.put(id("is_projectile"), Set.of(id("arrow"), id("trident"), id("mob_projectile"),
                    id("fireball"), id("unattributed_fireball"), id("wither_skull"), id("thrown")));
            tags.put(id("is_drowning"), Set.of(id("drown")));
            tags.put(id("is_freezing"), Set.of(id("freeze")));
            tags.put(id("bypasses_armor"), Set.of(id("drown"), id("fall"), id("freeze"), id("magic"),
                    id("starve"), id("out_of_world"), id("on_fire")));
            return tags;
        }
        private static ResourceLocation id(String path) { return new ResourceLocation("minecraft", path); }
    }
}
