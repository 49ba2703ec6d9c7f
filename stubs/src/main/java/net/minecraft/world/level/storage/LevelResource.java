// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource (host API, not the real game): named places inside a world directory.
package net.minecraft.world.level.storage;

public final class LevelResource {
    public static final LevelResource f_78176_ = new LevelResource("playerdata");
    public static final LevelResource f_78178_ = new LevelResource("level.dat");
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    public String m_78187_() { return id; }

    @Override
    public String toString() { return "/" + id; }
}
