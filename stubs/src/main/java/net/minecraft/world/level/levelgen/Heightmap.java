// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (host API, not the real game): the kinds of surface height a spawn rule can use.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
