// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType (host API, not the real game): a particle type with no options (plain).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(ResourceLocation id) {
        super(id);
    }
}
