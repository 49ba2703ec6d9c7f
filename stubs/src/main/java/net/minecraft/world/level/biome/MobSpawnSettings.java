// Stand-in for Minecraft's net.minecraft.world.level.biome.MobSpawnSettings (host API, not the real game): a biome's spawn entries per MobCategory, built with a Builder.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final float creatureProbability;
    private final Map<MobCategory, WeightedRandomList<SpawnerData>> spawners;

    MobSpawnSettings(float creatureProbability, Map<MobCategory, WeightedRandomList<SpawnerData>> spawners) {
        this.creatureProbability = creatureProbability;
        this.spawners = spawners;
    }

    /** The spawn entries of a category (an empty list when there are none). */
    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) {
        return spawners.getOrDefault(category, WeightedRandomList.m_146332_());
    }

    /** Host plumbing: a builder holding a copy of these settings (biome modifiers start from it). */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.m_48368_(creatureProbability);
        spawners.forEach((category, list) -> list.m_146338_().forEach(data -> builder.m_48376_(category, data)));
        return builder;
    }

    /** One spawn entry: an entity type with a weight and a group size. */
    public static class SpawnerData {
        public final EntityType<?> f_48404_;
        public final int f_48405_;
        public final int f_48406_;
        private final int weight;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.f_48404_ = type;
            this.weight = weight;
            this.f_48405_ = minCount;
            this.f_48406_ = maxCount;
        }

        public int weight() { return weight; }

        @Override
        public String toString() {
            return EntityType.m_20613_(f_48404_) + "*(" + f_48405_ + "-" + f_48406_ + "):" + weight;
        }
    }

    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);
        private float creatureProbability = 0.1F;

        public Builder() {
            for (MobCategory category : MobCategory.values()) spawners.put(category, new ArrayList<>());
        }

        public Builder m_48376_(MobCategory category, SpawnerData data) {
            spawners.get(category).add(data);
            return this;
        }

        public Builder m_48368_(float probability) {
            this.creatureProbability = probability;
            return this;
        }

        public MobSpawnSettings m_48381_() {
            Map<MobCategory, WeightedRandomList<SpawnerData>> built = new EnumMap<>(MobCategory.class);
            spawners.forEach((category, list) -> built.put(category, WeightedRandomList.m_146328_(list)));
            return new MobSpawnSettings(creatureProbability, built);
        }
    }
}
