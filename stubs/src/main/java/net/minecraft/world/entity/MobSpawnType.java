// Stand-in for Minecraft's net.minecraft.world.entity.MobSpawnType (host API, not the real game): why a mob is being spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, CHUNK_GENERATION, BREEDING, SPAWN_EGG, COMMAND
}
