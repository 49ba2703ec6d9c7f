// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (host API, not the real game): the kinds of surface height a spawn rule can use.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG"),
        WORLD_SURFACE("WORLD_SURFACE"),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG"),
        OCEAN_FLOOR("OCEAN_FLOOR"),
        MOTION_BLOCKING("MOTION_BLOCKING"),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES");

        private final String serializationKey;

        Types(String serializationKey) { this.serializationKey = serializationKey; }

        /** getSerializationKey */
        public String m_64294_() { return serializationKey; }
    }

    private final Types type;

    public Heightmap(Types type) { this.type = type; }

    public Types type() { return type; }
}
