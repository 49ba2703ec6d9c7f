// Stand-in for Forge's net.minecraftforge.common.world.BiomeModifier (host API, not the real Forge): a data-driven change the host applies to every biome, phase by phase.
package net.minecraftforge.common.world;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface BiomeModifier {
    /** Called for every biome and every phase; the builder collects the changes. */
    void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder);

    /** The codec registered under this modifier's "type" id. */
    Codec<? extends BiomeModifier> codec();

    enum Phase { BEFORE_EVERYTHING, ADD, REMOVE, MODIFY, AFTER_EVERYTHING }
}
