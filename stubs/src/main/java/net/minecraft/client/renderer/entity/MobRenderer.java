// Stand-in for Minecraft's net.minecraft.client.renderer.entity.MobRenderer (host API, not the real game): renderer for mobs; a mob's nameplate needs a custom name.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends LivingEntityRenderer<T, M> {
    public MobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    /** shouldShowName: the living check plus a custom name (no crosshair in the stand-in, so a named mob always qualifies). */
    @Override protected boolean m_6512_(T entity) {
        return super.m_6512_(entity) && entity.m_8077_();
    }
}
