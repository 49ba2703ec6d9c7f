// Stand-in for Minecraft's net.minecraft.world.entity.animal.Animal (host API, not the real game): an ageable creature with food and a grass spawn rule.
package net.minecraft.world.entity.animal;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;

public abstract class Animal extends AgeableMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    /** isFood */
    public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.f_42405_); }

    /**
     * checkAnimalSpawnRules: the block below must be a grass block and the spot itself and the
     * one above it free of solid blocks.
     */
    public static boolean m_218104_(EntityType<? extends Animal> type, ServerLevelAccessor level, MobSpawnType reason,
                                    BlockPos pos, RandomSource random) {
        var world = level.m_6018_();
        return world.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50440_)
                && world.m_8055_(pos).m_60795_() && world.m_8055_(pos.m_7494_()).m_60795_();
    }
}
