// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (host API, not the real game): a block in the level (blocks here have no state properties, so one state per block).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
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

    public RenderShape m_60799_() { return block.m_7514_(this); }

    public SoundType m_60827_() { return block.properties().soundType(); }

    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime(); }

    public int m_60791_() { return block.properties().lightEmission(); }

    public boolean m_60815_() { return block.properties().canOcclude(); }

    public boolean m_247087_() { return block.properties().isReplaceable() || m_60795_(); }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return block.m_5940_(this, level, pos, CollisionContext.m_82749_()); }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return block.m_5940_(this, level, pos, context); }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.m_5939_(this, level, pos, CollisionContext.m_82749_()); }

    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return block.m_5939_(this, level, pos, context); }

    /** A full, solid, occluding cube (stone, dirt, grass block …). */
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return isFullCube() && block.properties().canOcclude(); }

    /** Solid enough to stand on: a full-size collision box. */
    public boolean m_280296_() { return isFullCube(); }

    /** A top face that can hold an entity standing on it. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return isFullCube(); }

    public boolean m_60838_(BlockGetter level, BlockPos pos) { return isFullCube(); }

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
