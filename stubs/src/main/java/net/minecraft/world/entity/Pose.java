// Stand-in for Minecraft's net.minecraft.world.entity.Pose (host API, not the real game): body pose that may change an entity's size.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
