// Stand-in for Minecraft's net.minecraft.world.level.biome.Biomes (host API, not the real game): the vanilla overworld biomes; bootstrap registers a Biome for each under its minecraft: id.
package net.minecraft.world.level.biome;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Registers a Biome with empty spawn settings under the minecraft: id of each listed vanilla
 * biome, once per run. This differs from Minecraft, whose Biomes class only holds resource keys
 * and whose biomes, with their own spawn entries, come from world-generation data.
 */
public final class Biomes {
    /** Vanilla overworld biome ids with their temperatures. */
    private static final Map<String, Float> VANILLA = new LinkedHashMap<>();

    static {
        String[] ids = {"plains", "sunflower_plains", "snowy_plains", "ice_spikes", "desert", "swamp", "mangrove_swamp",
                "forest", "flower_forest", "birch_forest", "dark_forest", "old_growth_birch_forest",
                "old_growth_pine_taiga", "old_growth_spruce_taiga", "taiga", "snowy_taiga", "savanna",
                "savanna_plateau", "windswept_hills", "windswept_gravelly_hills", "windswept_forest",
                "windswept_savanna", "jungle", "sparse_jungle", "bamboo_jungle", "badlands", "eroded_badlands",
                "wooded_badlands", "meadow", "cherry_grove", "grove", "snowy_slopes", "frozen_peaks", "jagged_peaks",
                "stony_peaks", "river", "frozen_river", "beach", "snowy_beach", "stony_shore", "warm_ocean",
                "lukewarm_ocean", "deep_lukewarm_ocean", "ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean",
                "frozen_ocean", "deep_frozen_ocean", "mushroom_fields", "dripstone_caves", "lush_caves", "deep_dark"};
        float[] temperatures = {0.8F, 0.8F, 0.0F, 0.0F, 2.0F, 0.8F, 0.8F, 0.7F, 0.7F, 0.6F, 0.7F, 0.6F, 0.3F, 0.25F,
                0.25F, -0.5F, 2.0F, 2.0F, 0.2F, 0.2F, 0.2F, 2.0F, 0.95F, 0.95F, 0.95F, 2.0F, 2.0F, 2.0F, 0.5F, 0.5F,
                -0.2F, -0.3F, -0.7F, -0.7F, 1.0F, 0.5F, 0.0F, 0.8F, 0.05F, 0.2F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F, 0.5F,
                0.5F, 0.0F, 0.5F, 0.9F, 0.8F, 0.5F, 0.8F};
        for (int i = 0; i < ids.length; i++) VANILLA.put(ids[i], temperatures[i]);
    }

    private static boolean registered;

    private Biomes() {}

    /** Host plumbing: registers a fresh Biome (no spawn entries yet) for every vanilla id, once; returns the biome registry. */
    public static synchronized Registry<Biome> bootstrap() {
        ForgeRegistry<Biome> registry = ForgeRegistry.of(Registries.f_256952_);
        if (!registered) {
            registered = true;
            VANILLA.forEach((id, temperature) -> {
                ResourceLocation key = new ResourceLocation("minecraft", id);
                if (registry.m_7745_(key) == null)
                    registry.register(key, new Biome(temperature, temperature > 0.15F && temperature < 1.5F,
                            new MobSpawnSettings.Builder().m_48381_()));
            });
        }
        return registry;
    }
}
