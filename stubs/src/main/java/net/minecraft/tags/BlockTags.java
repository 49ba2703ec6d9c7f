// Stand-in for Minecraft's net.minecraft.tags.BlockTags (host API, not the real game): the block tag keys the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** FLOWERS: minecraft:flowers */
    public static final TagKey<Block> f_13041_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", "flowers"));
    /** Host plumbing: forge:ores, the tag of every vanilla ore. */
    public static final TagKey<Block> FORGE_ORES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "ores"));

    private BlockTags() {
    }
}
