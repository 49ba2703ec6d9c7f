// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor (host API, not the real game): a level view on the server that can name its ServerLevel.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    /** getLevel: the server level behind this view (a ServerLevel is its own). */
    default ServerLevel m_6018_() { return (ServerLevel) this; }
}
