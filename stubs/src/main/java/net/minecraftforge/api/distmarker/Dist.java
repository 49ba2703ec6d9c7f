// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist (host API, not the real Forge): the physical side the game runs as.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
