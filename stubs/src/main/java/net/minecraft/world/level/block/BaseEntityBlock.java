// Stand-in for Minecraft's net.minecraft.world.level.block.BaseEntityBlock (host API, not the real game): a block with a block entity (the level creates it on placing).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends Block implements EntityBlock {
    protected BaseEntityBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** As in the game, entity blocks draw nothing by themselves unless they say so. */
    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
