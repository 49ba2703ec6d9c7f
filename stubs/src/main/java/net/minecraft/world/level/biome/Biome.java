// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome (host API, not the real game): a biome with its temperature and mob spawn settings (biome modifiers replace the settings at server start).
package net.minecraft.world.level.biome;

public final class Biome {
    private final float temperature;
    private final boolean precipitation;
    private MobSpawnSettings mobSettings;

    public Biome(float temperature, boolean precipitation, MobSpawnSettings mobSettings) {
        this.temperature = temperature;
        this.precipitation = precipitation;
        this.mobSettings = mobSettings;
    }

    /** The biome's spawn settings (after biome modifiers ran, the modified ones). */
    public MobSpawnSettings m_47518_() { return mobSettings; }

    /** Host plumbing: biome modifiers install the settings they built here. */
    public void setMobSettings(MobSpawnSettings settings) { this.mobSettings = settings; }

    public float m_47554_() { return temperature; }

    public boolean m_264473_() { return precipitation; }

    public boolean m_47529_() { return temperature < 0.15F; }
}
