// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome (host API, not the real game): a biome with its temperature and mob spawn settings (biome modifiers replace the settings at server start).
package net.minecraft.world.level.biome;

public final class Biome {
    private MobSpawnSettings mobSettings;

    public Biome(float temperature, boolean precipitation, MobSpawnSettings mobSettings) {
        this.mobSettings = mobSettings;
    }

    /** The biome's spawn settings (after biome modifiers ran, the modified ones). */
    public MobSpawnSettings m_47518_() { return mobSettings; }

    /** Host plumbing: biome modifiers install the settings they built here. */
    public void setMobSettings(MobSpawnSettings settings) { this.mobSettings = settings; }
}
