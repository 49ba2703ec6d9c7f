// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (host API, not the real game): the client's view of a dimension (isClientSide true); the stand-in keeps no client copies of entities, it only follows the server's time.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    /** Host plumbing: follows the server level's clock (the game's time packets). */
    public void syncTime(long gameTime, long dayTime) {
        setGameTime(gameTime);
        m_104637_(dayTime);
    }
}
