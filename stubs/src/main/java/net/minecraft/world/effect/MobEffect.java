// Stand-in for Minecraft's net.minecraft.world.effect.MobEffect (host API, not the real game): a kind of status effect with its registry id.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    ResourceLocation id;

    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** The effect's registry id (minecraft:speed and so on), or null if it was never registered. */
    public ResourceLocation getId() { return id; }

    @Override public String toString() { return "MobEffect[" + id + "]"; }
}
