// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType (host API, not the real game): a kind of damage named by its message id.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268540_) {
}
