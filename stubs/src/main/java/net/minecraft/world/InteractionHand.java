// Stand-in for Minecraft's net.minecraft.world.InteractionHand (host API, not the real game): which hand acts.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
