// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (host API, not the real game): the particle constants the mod names (plain, never drawn).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    /** HEART: shown when a companion greets its owner. */
    public static final SimpleParticleType f_123750_ = simple("heart");
    /** CRIT: shown on a companion's ability hit. */
    public static final SimpleParticleType f_123797_ = simple("crit");
    /** END_ROD: marks a found resource. */
    public static final SimpleParticleType f_123810_ = simple("end_rod");

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        return new SimpleParticleType(new ResourceLocation("minecraft", name));
    }
}
