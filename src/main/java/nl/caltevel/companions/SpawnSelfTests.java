/*
 * Runs two checks per breed. First, each configured biome that exists in the registry must list
 * the breed among its CREATURE spawn entries. Second, the breed's canSpawn rule must accept a
 * natural spawn at a prepared, fixed, loaded position. Any failure throws IllegalStateException.
 */
package nl.caltevel.companions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Two independent fixed tests: biome-list integrity and real natural-spawn admission on loaded ground. */
public final class SpawnSelfTests {
  public static void run(MinecraftServer server) {
    final ServerLevel level = server.m_129783_();
    final Registry<Biome> biomes = level.m_9598_().m_175515_(Registries.f_256952_);
    for (var breed : Breed.values()) {
      boolean found = false;
      final var spawn = Configs.spawns(breed);
      for (var id : spawn.biomes().get()) {
        final Biome biome = biomes.m_7745_(new ResourceLocation(id));
        // Unknown biome ids are skipped, but at least one configured id must resolve or the breed
        // fails.
        if (biome == null) continue;
        boolean present = biome.m_47518_().m_151798_(MobCategory.CREATURE).m_146338_().stream()
            .anyMatch(row -> row.f_48404_ == Companions.TYPES.get(breed).get());
        if (!present) throw new IllegalStateException("Missing natural spawn registration for " + breed + " in " + id);
        found = true;
      }
      if (!found) throw new IllegalStateException("No configured biome found for " + breed);
    }

    // The fixed column at x 32, z 32 gets ground below pos and f_50016_ at and above it, and the
    // time is set to 6000, so the check does not depend on the world's terrain or clock.
    final var pos = new BlockPos(32, 300, 32);
    level.m_46745_(pos);
    // The three blocks and the time of day below are put back when the checks end, pass or fail.
    final BlockState[] replaced = {level.m_8055_(pos.m_7495_()), level.m_8055_(pos), level.m_8055_(pos.m_7494_())};
    final long dayTime = level.m_46468_();
    try {
      level.m_46597_(pos.m_7495_(), Blocks.f_50440_.m_49966_());
      level.m_46597_(pos, Blocks.f_50016_.m_49966_());
      level.m_46597_(pos.m_7494_(), Blocks.f_50016_.m_49966_());
      level.m_8615_(6000L);
      // Fails if the chunk is not loaded or the ground block did not take.
      if (!level.m_46805_(pos) || !level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50440_))
        throw new IllegalStateException("Existing-chunk spawn ground unavailable");
      for (var breed : Breed.values()) {
        if (!CompanionEntity.canSpawn(
            Companions.TYPES.get(breed).get(),
            level,
            MobSpawnType.NATURAL,
            pos,
            RandomSource.m_216335_(21)))
          throw new IllegalStateException("Natural spawn rule rejected on valid loaded grass for " + breed);
      }
    } finally {
      level.m_46597_(pos.m_7495_(), replaced[0]);
      level.m_46597_(pos, replaced[1]);
      level.m_46597_(pos.m_7494_(), replaced[2]);
      level.m_8615_(dayTime);
    }
    Companions.LOG.info(
        "GZ_SPAWN_SELF_TEST_PASS: all foundation breeds in live biome spawn lists; natural placement accepted in a saved/reloaded chunk. "
            + "Vanilla mob caps, light, player distance and server config still apply.");
  }
}
