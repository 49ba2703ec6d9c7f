// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (host API, not the real game): a block in the level (blocks here have no state properties, so one state per block).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block m_60734_() { return block; }

    public boolean m_60713_(Block other) { return block == other; }

    /** Membership in a block tag (forge:ores, minecraft:flowers …), see Blocks. */
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }

    public boolean m_60795_() { return block.properties().isAir(); }

    public boolean m_155947_() { return block instanceof EntityBlock; }

    public FluidState m_60819_() { return block.m_5888_(this); }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.m_5939_(this, level, pos, CollisionContext.m_82749_()); }

    /** A full, solid, occluding cube (stone, dirt, grass block …). */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return isFullCube() && block.properties().canOcclude(); }

    /** Solid enough to stand on: a full-size collision box. */
    public boolean m_280296_() { return isFullCube(); }

    private boolean isFullCube() {
        VoxelShape shape = block.m_5939_(this, null, BlockPos.f_121853_, CollisionContext.m_82749_());
        if (shape.m_83281_()) return false;
        var b = shape.m_83215_();
        return b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1;
    }

    public InteractionResult m_60664_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player,
            net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    @Override
    public String toString() { return "Block{" + block + "}"; }
}
