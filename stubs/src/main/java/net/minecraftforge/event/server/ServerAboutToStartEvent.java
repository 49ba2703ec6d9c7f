// Stand-in for Forge's net.minecraftforge.event.server.ServerAboutToStartEvent (host API, not the real Forge): posted before the levels load.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public ServerAboutToStartEvent(MinecraftServer server) { super(server); }
}
