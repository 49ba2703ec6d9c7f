/*
 * Biome modifier with no settings, since its codec is a unit codec, registered under
 * "companion_spawns" in SERIALIZERS, which Companions attaches to the mod bus. In the ADD phase,
 * and only while wild spawns are enabled, it adds a creature spawner for each breed whose weight
 * is nonzero and whose biome list contains this biome's id.
 */
package nl.caltevel.companions;

import com.mojang.serialization.Codec;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public record CompanionSpawns() implements BiomeModifier {
    public static final DeferredRegister<Codec<? extends BiomeModifier>> SERIALIZERS =
        DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, Companions.ID);
    public static final RegistryObject<Codec<CompanionSpawns>> CODEC =
        SERIALIZERS.register("companion_spawns", () -> Codec.unit(CompanionSpawns::new));

    @Override public Codec<? extends BiomeModifier> codec() {return CODEC.get();}

    @Override
    public void modify(Holder<Biome> biome,
            Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        if (phase != Phase.ADD || !Configs.wildEnabled()) return;
        // The id text has the form namespace:path, matched exactly against the configured list.
        String key = biome.m_203543_().map(k -> k.m_135782_().toString()).orElse("");
        for (Breed breed : Breed.values()) {
            Configs.SpawnOptions s = Configs.spawns(breed);
            // Config values are read on each call, and a weight of 0 turns off that breed's wild
            // spawns.
            if (s.weight().get() != 0 && s.biomes().get().contains(key)) {
                builder.getMobSpawnSettings().m_48376_(MobCategory.CREATURE, new MobSpawnSettings.SpawnerData(
                    Companions.TYPES.get(breed).get(), s.weight().get(), s.min().get(),
                    Math.max(s.min().get(), s.max().get())));
            }
        }
    }
}
