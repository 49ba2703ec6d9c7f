// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (host API, not the real game): a kind of entity with its factory, category and size.
package net.minecraft.world.entity;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> BY_ID = new ConcurrentHashMap<>();

    /** item */
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20702_(6).m_20712_("item");
    /** zombie */
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER)
            .m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("zombie");
    /** player: never made by a factory; the server builds players itself. */
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20702_(32).m_20712_("player");

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    private final ResourceLocation id;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions,
                      int clientTrackingRange, ResourceLocation id) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.id = id;
    }

    /** create: a new entity of this type in the level, or null for types without a factory. */
    public T m_20615_(Level level) { return factory.m_20721_(this, level); }

    /** getDimensions */
    public EntityDimensions m_20680_() { return dimensions; }
    /** getDescriptionId */
    public String m_20675_() { return "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.'); }
    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }

    /** getKey: the id given to the builder's build call. */
    public static ResourceLocation m_20613_(EntityType<?> type) { return type.id; }
    /** byString */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        return key == null ? Optional.empty() : Optional.ofNullable(BY_ID.get(key));
    }

    /** create(tag, level): a new entity of the tag's "id" type, loaded from the tag. */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        return m_20632_(tag.m_128461_("id")).map(type -> {
            Entity entity = type.m_20615_(level);
            if (entity != null) entity.m_20258_(tag);
            return entity;
        });
    }

    @Override public String toString() { return "EntityType[" + id + "]"; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private int clientTrackingRange = 5;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** createNothing */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.dimensions = EntityDimensions.m_20395_(width, height);
            return this;
        }

        /** clientTrackingRange */
        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        /** build: the id names the type ("minecraft:" when no namespace is given). */
        public EntityType<T> m_20712_(String id) {
            ResourceLocation key = new ResourceLocation(id);
            EntityType<T> type = new EntityType<>(factory, category, dimensions, clientTrackingRange, key);
            BY_ID.put(key, type);
            return type;
        }
    }
}
