// Stand-in for Minecraft's net.minecraft.world.item.SpawnEggItem (host API, not the real game): an egg item that spawns its mob type where it is used.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class SpawnEggItem extends Item {
    private final EntityType<? extends Mob> defaultType;

    public SpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, Properties properties) {
        super(properties);
        this.defaultType = type;
    }

    /** Host-internal: the type set at construction (ForgeSpawnEggItem resolves it later). */
    protected EntityType<? extends Mob> getDefaultType() {
        return defaultType;
    }

    /** getType: the mob this egg spawns. */
    public EntityType<?> m_43228_(net.minecraft.nbt.CompoundTag tag) {
        return getDefaultType();
    }

    /** Spawns the mob on top of the clicked block (or in it when it is air). */
    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.getLevel();
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos clicked = context.getClickedPos();
        BlockPos at = level.m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(context.getClickedFace());
        EntityType<?> type = m_43228_(context.getItemInHand().m_41783_());
        var entity = type == null ? null : type.m_20615_(level);
        if (entity == null) return InteractionResult.PASS;
        entity.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (!level.m_7967_(entity)) return InteractionResult.FAIL;
        Player player = context.getPlayer();
        if (player == null || !player.m_7500_()) context.getItemInHand().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
