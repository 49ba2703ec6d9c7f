// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (host API, not the real game): what a particle effect is (plain, nothing drawn).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
