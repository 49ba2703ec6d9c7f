// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.Control (host API, not the real game): marker of a mob control.
package net.minecraft.world.entity.ai.control;

public interface Control {}
