// Stand-in for Forge's net.minecraftforge.fml.loading.FMLPaths (host API, not the real Forge): game and config directories.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir = Path.of(".").toAbsolutePath().normalize();

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }

    /** Host plumbing: called once by the host start before the mod loads. */
    public static void setup(Path gameDirectory) {
        gameDir = gameDirectory.toAbsolutePath().normalize();
    }
}
