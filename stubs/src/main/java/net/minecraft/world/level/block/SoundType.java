// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (host API, not the real game): a block's sound group (plain: name and volume/pitch only).
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F);
    public static final SoundType f_56746_ = new SoundType("sand", 1.0F, 1.0F);

    public final String name;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
    }

    @Override
    public String toString() { return "SoundType[" + name + "]"; }
}
