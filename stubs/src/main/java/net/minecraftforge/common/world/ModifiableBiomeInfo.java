// Stand-in for Forge's net.minecraftforge.common.world.ModifiableBiomeInfo (host API, not the real Forge): a biome's original info and the builder biome modifiers change.
package net.minecraftforge.common.world;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

public class ModifiableBiomeInfo {
    private final BiomeInfo originalBiomeInfo;
    private BiomeInfo modifiedBiomeInfo;

    public ModifiableBiomeInfo(BiomeInfo originalBiomeInfo) {
        this.originalBiomeInfo = originalBiomeInfo;
    }

    /** Host plumbing: runs every modifier over a copy of the original info, phase by phase, and keeps the result. */
    public BiomeInfo applyBiomeModifiers(Holder<Biome> biome, List<BiomeModifier> modifiers) {
        BiomeInfo.Builder builder = BiomeInfo.Builder.copyOf(originalBiomeInfo);
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values())
            for (BiomeModifier modifier : modifiers) modifier.modify(biome, phase, builder);
        modifiedBiomeInfo = builder.build();
        return modifiedBiomeInfo;
    }

    /** The parts of a biome modifiers may change (in the stand-in: its mob spawns). */
    public record BiomeInfo(MobSpawnSettings mobSpawnSettings) {
        public static class Builder {
            private final MobSpawnSettings.Builder mobSpawnSettings;

            private Builder(MobSpawnSettings.Builder mobSpawnSettings) {
                this.mobSpawnSettings = mobSpawnSettings;
            }

            public static Builder copyOf(BiomeInfo original) {
                return new Builder(original.mobSpawnSettings().toBuilder());
            }

            public MobSpawnSettings.Builder getMobSpawnSettings() { return mobSpawnSettings; }

            public BiomeInfo build() { return new BiomeInfo(mobSpawnSettings.m_48381_()); }
        }
    }
}
