/*
 * Checks when CompanionEntity.canSpawn lets a companion appear, and that each breed is added to
 * the biomes its list names. The first test probes one fixed position through the spawns helper
 * and changes one setting per try-with-resources block. The checks after each block rely on that
 * setting being undone when the block closes. The cap section also adds huskies to the level
 * directly, then discards them before its last check. The second test reads creature spawner lists
 * from the server's biome registry.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;

import org.junit.jupiter.api.Test;

/** Job 2: wild spawning rules and the biome modifier. */
class SpawnRulesTest {
    /**
     * Y 65 is the height the Y-range checks turn on: a maximum of 65 still admits it, and a
     * minimum of 66 shuts it out.
     */
    private static final BlockPos GRASS = new BlockPos(8, 65, 8);

    /**
     * Every probe asks canSpawn about the same level, the same position and a random seeded with
     * 1, so results change only with breed, spawn reason and config.
     */
    private static boolean spawns(Breed breed, MobSpawnType reason) {
        return CompanionEntity.canSpawn(Companions.TYPES.get(breed).get(), Host.server().m_129783_(), reason, GRASS, RandomSource.m_216335_(1));
    }

    @Test
    void canSpawnHonoursWildSwitchDimensionYRangeAndCaps() throws Exception {
        // Baseline with the default config: a natural husky spawn is allowed here.
        assertTrue(spawns(Breed.HUSKY, MobSpawnType.NATURAL));
        try (var off = Host.set(Configs.WILD_SPAWNS, false)) {
            assertFalse(spawns(Breed.HUSKY, MobSpawnType.NATURAL));
            assertTrue(spawns(Breed.HUSKY, MobSpawnType.SPAWN_EGG), "eggs skip the wild rules");
        }
        // Limiting the husky to the nether refuses it in this level, while the beagle, which keeps
        // its own dimension list, still spawns.
        try (var nether = Host.set(Configs.SPAWN_DIMENSIONS.get(Breed.HUSKY), List.of("minecraft:the_nether"))) {
            assertFalse(spawns(Breed.HUSKY, MobSpawnType.NATURAL));
            assertTrue(spawns(Breed.BEAGLE, MobSpawnType.NATURAL));
        }
        try (var top = Host.set(Configs.SPAWN_MAX_Y.get(Breed.HUSKY), 65)) {
            assertTrue(spawns(Breed.HUSKY, MobSpawnType.NATURAL), "the Y range is inclusive");
            // With the minimum raised to 66 while the maximum is still 65, no Y qualifies, so the
            // husky is refused.
            try (var bottom = Host.set(Configs.SPAWN_MIN_Y.get(Breed.HUSKY), 66)) {
                assertFalse(spawns(Breed.HUSKY, MobSpawnType.NATURAL));
            }
        }
        // With one wild companion allowed per breed, the husky spawned next uses up the husky
        // quota only, so beagles are still admitted.
        try (var cap = Host.set(Configs.WILD_PER_BREED, 1)) {
            CompanionEntity wild = Host.spawn(Breed.HUSKY, 3, 3);
            assertFalse(spawns(Breed.HUSKY, MobSpawnType.NATURAL));
            assertTrue(spawns(Breed.BEAGLE, MobSpawnType.NATURAL));
            var level = Host.server().m_129783_();
            // The cap also holds when a new husky is added to the level directly, not only in
            // canSpawn.
            assertFalse(level.m_7967_(Companions.TYPES.get(Breed.HUSKY).get().m_20615_(level)), "a second wild husky is refused");
            CompanionEntity saved = Companions.TYPES.get(Breed.HUSKY).get().m_20615_(level);
            assertTrue(level.addEntity(saved, true), "saved ones rejoin past the cap");
            // The two huskies now in the level reach a per-dimension limit of 2, so even a beagle
            // is refused; this limit counts across breeds.
            try (var dimension = Host.set(Configs.WILD_PER_DIMENSION, 2)) {
                assertFalse(spawns(Breed.BEAGLE, MobSpawnType.NATURAL));
            }
            // Both are discarded and one tick passes before the cap is checked again.
            wild.m_146870_();
            saved.m_146870_();
            Host.tick(1);
            assertTrue(spawns(Breed.HUSKY, MobSpawnType.NATURAL), "removed companions free their places");
        }
    }

    @Test
    void biomeModifierAddsEachBreedToItsConfiguredBiomes() {
        var biomes = Host.server().m_206579_().m_175515_(Registries.f_256952_);
        // Each breed must appear with weight 3 among the creature spawners of every biome id in
        // its biomes list.
        for (Breed breed : Breed.values())
            for (String id : breed.biomes) {
                var rows = creatures(biomes.m_7745_(new ResourceLocation(id)));
                assertTrue(rows.stream().anyMatch(r -> r.f_48404_ == Companions.TYPES.get(breed).get() && r.weight() == 3), breed + " in " + id);
            }
        // A control case: the bare id desert resolves in the minecraft namespace, and no companion
        // type may be listed there.
        assertTrue(creatures(biomes.m_7745_(new ResourceLocation("desert"))).stream()
                .noneMatch(r -> Companions.TYPES.values().stream().anyMatch(t -> t.get() == r.f_48404_)), "no breed lists the desert");
    }

    private static List<net.minecraft.world.level.biome.MobSpawnSettings.SpawnerData> creatures(Biome biome) {
        return biome.m_47518_().m_151798_(MobCategory.CREATURE).m_146338_();
    }
}
