// Stand-in for Forge's net.minecraftforge.event.entity.SpawnPlacementRegisterEvent (host API, not the real Forge): mod-bus step setting spawn placement rules of entity types.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.Event;

public class SpawnPlacementRegisterEvent extends Event {
    /** How a new rule combines with one already registered for the type. */
    public enum Operation { AND, OR, REPLACE }

    public SpawnPlacementRegisterEvent() {}

    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacements.Type placementType, Heightmap.Types heightmap,
                                            SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.register(entityType, placementType, heightmap, predicate, operation.name());
    }
}
