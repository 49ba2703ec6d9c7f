// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor (host API, not the real game): a level that blocks can be read from and written to.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    /** setBlock with update flags; true when the block changed. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** Loaded (in memory) chunk at the block position. */
    boolean m_46805_(BlockPos pos);

    long m_46467_();

    long m_46468_();

    MinecraftServer m_7654_();
}
