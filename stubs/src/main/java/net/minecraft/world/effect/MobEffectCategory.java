// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory (host API, not the real game): good, bad or neutral effect.
package net.minecraft.world.effect;

public enum MobEffectCategory { BENEFICIAL, HARMFUL }
