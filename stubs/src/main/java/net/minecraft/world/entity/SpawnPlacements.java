// Stand-in for Minecraft's net.minecraft.world.entity.SpawnPlacements (host API, not the real game): per-type placement kind, height map and spawn rule.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public final class SpawnPlacements {
    private SpawnPlacements() {}

    /**
     * Only ON_GROUND exists in this stub; the game's enum also has IN_WATER, IN_LAVA and
     * NO_RESTRICTIONS.
     */
    public enum Type { ON_GROUND }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean m_217080_(EntityType<T> type, ServerLevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random);
    }

    public record Data(Type placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {}

    private static final Map<EntityType<?>, Data> DATA = new ConcurrentHashMap<>();

    /**
     * Forge's registration path (SpawnPlacementRegisterEvent): REPLACE overwrites, AND/OR combine
     * the new rule with the one already registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends Entity> void register(EntityType<T> type, Type placement, Heightmap.Types heightmap,
                                                   SpawnPredicate<T> predicate, String operation) {
        Data old = DATA.get(type);
        SpawnPredicate<T> rule = predicate;
        if (old != null && !"REPLACE".equals(operation)) {
            SpawnPredicate<T> previous = (SpawnPredicate<T>) old.predicate();
            // Any other operation string, null included, combines with OR here; Forge takes an
            // Operation enum instead.
            rule = "AND".equals(operation)
                    ? (t, l, r, p, rnd) -> previous.m_217080_(t, l, r, p, rnd) && predicate.m_217080_(t, l, r, p, rnd)
                    : (t, l, r, p, rnd) -> previous.m_217080_(t, l, r, p, rnd) || predicate.m_217080_(t, l, r, p, rnd);
            placement = old.placement();
            heightmap = old.heightmap();
        }
        DATA.put(type, new Data(placement, heightmap, rule));
    }
}
