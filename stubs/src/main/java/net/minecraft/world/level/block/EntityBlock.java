// Stand-in for Minecraft's net.minecraft.world.level.block.EntityBlock (host API, not the real game): a block that carries a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface EntityBlock {
    /** Creates the block entity for a newly placed block (null for none). */
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
