// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (host API, not the real game): the particle constants the mod names (plain, never drawn).
package net.minecraft.core.particles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private static final List<SimpleParticleType> ALL = new ArrayList<>();

    /** HEART: shown when a companion greets its owner. */
    public static final SimpleParticleType f_123750_ = simple("heart");
    /** CRIT: shown on a companion's ability hit. */
    public static final SimpleParticleType f_123797_ = simple("crit");
    /** END_ROD: marks a found resource. */
    public static final SimpleParticleType f_123810_ = simple("end_rod");

    private ParticleTypes() {
    }

    private static SimpleParticleType simple(String name) {
        SimpleParticleType type = new SimpleParticleType(new ResourceLocation("minecraft", name));
        ALL.add(type);
        return type;
    }

    /** Host plumbing: every constant, for the particle registry. */
    public static List<SimpleParticleType> all() {
        return Collections.unmodifiableList(ALL);
    }
}
