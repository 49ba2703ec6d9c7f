// Stand-in for Minecraft's net.minecraft.world.level.GameType (host API, not the real game): survival, creative, adventure or spectator.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL(0), CREATIVE(1), ADVENTURE(2), SPECTATOR(3);

    private final int id;

    GameType(int id) {
        this.id = id;
    }

    public int m_46392_() { return id; }

    public static GameType m_46393_(int id) {
        for (GameType type : values()) if (type.id == id) return type;
        return SURVIVAL;
    }
}
