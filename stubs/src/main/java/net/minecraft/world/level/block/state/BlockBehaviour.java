// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (host API, not the real game): per-block behaviour hooks and Properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected final boolean f_60443_; // has collision

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
    }

    /** Host plumbing: the properties this block was built with. */
    public Properties properties() { return f_60439_; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** Outline shape: a full block unless overridden (air has none). */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60439_.air ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    /** Collision shape: the outline shape when the block has collision, otherwise empty. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return f_60443_ ? m_5940_(state, level, pos, context) : Shapes.m_83040_();
    }

    public FluidState m_5888_(BlockState state) { return f_60439_.fluid; }

    /** Right-click on the block; the plain block does nothing. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called when the block is placed in the level (plain). */
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState old, boolean moving) {
    }

    /**
     * Called by the level after the block at pos was replaced by next. The default removes the
     * block entity when the block itself changed.
     */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (state.m_155947_() && !next.m_60713_(state.m_60734_())) level.m_46747_(pos);
    }

    public static class Properties {
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean air;
        FluidState fluid = FluidState.EMPTY;

        protected Properties() {}

        /** A fresh property set. */
        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }

        public Properties m_60913_(float destroyTime, float resistance) {
            return this;
        }

        public Properties m_60966_() { return m_60978_(0); }

        public Properties m_60918_(SoundType sound) { return this; }

        public Properties m_60955_() { this.canOcclude = false; return this; }

        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; }

        public Properties m_60996_() { this.air = true; return this; }

        public Properties m_60999_() { return this; }

        public Properties m_280170_() { return this; }

        /** Host plumbing: the block holds this fluid (water, lava). */
        public Properties fluid(FluidState state) { this.fluid = state; return this; }

        public boolean canOcclude() { return canOcclude; }
        public boolean isAir() { return air; }
    }
}
