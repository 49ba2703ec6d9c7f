// Stand-in for Minecraft's net.minecraft.world.item.BlockItem (host API, not the real game): the item form of a block; using it on a block face places the block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** getDescriptionId: a block's item takes its block's name key, as in the game. */
    @Override public String m_5524_() {
        return block.m_7705_();
    }

    /** getBlock */
    public Block m_40614_() {
        return block;
    }

    /**
     * Places the block in the clicked air block, or next to the clicked face; the block's
     * setPlacedBy hook runs and the stack loses one item (not for creative players).
     */
    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos clicked = context.getClickedPos();
        BlockPos target = level.m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(context.getClickedFace());
        if (!level.m_8055_(target).m_60795_()) return InteractionResult.FAIL;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockState state = block.m_49966_();
        if (!level.m_46597_(target, state)) return InteractionResult.FAIL;
        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        block.m_6402_(level, target, state, player, stack);
        if (player == null || !player.m_7500_()) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
