package nl.caltevel.companions;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** Tracks how many wild (untamed) companions each dimension and breed carries. Kept in memory only, never saved. */
public final class Population {
    // Only dimension + breed are stored, never the entity.
    private record Location(ResourceKey<Level> dimension, Breed breed) {
    }

    /**
     * Keeps dimension and breed per id so forget() can lower the right counter without the entity.
     * The id key stops one entity being counted twice.
     */
    private static final Map<UUID, Location> TRACKED = new HashMap<>();
    private static final Map<ResourceKey<Level>, EnumMap<Breed, Integer>> COUNTS = new HashMap<>();

    /** True when one more wild companion of this breed may be placed in the dimension. */
    public static boolean canSpawn(ServerLevel level, Breed breed) {
        EnumMap<Breed, Integer> counts = COUNTS.get(level.m_46472_());
        // A dimension with no entries yet only needs both caps to be above zero.
        if (counts == null)
            return Configs.WILD_PER_BREED.get() > 0 && Configs.WILD_PER_DIMENSION.get() > 0;
        return counts.getOrDefault(breed, 0) < Configs.WILD_PER_BREED.get()
                && counts.values().stream().mapToInt(Integer::intValue).sum() < Configs.WILD_PER_DIMENSION.get();
    }

    /** Marks an entity as part of the pool. Tamed entities are accepted untracked. False when it is already tracked, or when the caps are full for an entity not loaded from disk. */
    public static boolean join(CompanionEntity pet, ServerLevel level, boolean fromDisk) {
        // Tamed companions never count against the wild caps.
        if (pet.m_21824_())
            return true;
        // Entities read from disk skip the caps, so saved companions always rejoin, even past the
        // limits.
        if (!fromDisk && !canSpawn(level, pet.breed))
            return false;
        if (TRACKED.containsKey(pet.m_20148_()))
            return false;
        COUNTS.computeIfAbsent(level.m_46472_(), dimension -> new EnumMap<>(Breed.class))
                .merge(pet.breed, 1, Integer::sum);
        TRACKED.put(pet.m_20148_(), new Location(level.m_46472_(), pet.breed));
        return true;
    }

    /** Stops tracking an entity and lowers its count. Does nothing for unknown ids. */
    public static void forget(UUID id) {
        Location location = TRACKED.remove(id);
        if (location == null)
            return;
        EnumMap<Breed, Integer> counts = COUNTS.get(location.dimension);
        if (counts != null)
            counts.computeIfPresent(location.breed, (breed, count) -> Math.max(0, count - 1));
    }

    /** Clears all counters. */
    public static void clear() {
        // Both maps are cleared together so no tracked id points at a missing counter.
        TRACKED.clear();
        COUNTS.clear();
    }
}
