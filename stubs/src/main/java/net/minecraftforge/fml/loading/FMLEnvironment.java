// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment (host API, not the real Forge): the dist the host was started as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the host start (net.minecraft.server.Main.boot / the client main). */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
