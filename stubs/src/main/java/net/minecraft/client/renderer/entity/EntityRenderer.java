// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer (host API, not the real game): base entity renderer; plain drawing plus the nameplate decision, whose labels the dispatcher records.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    private final EntityRenderDispatcher dispatcher;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.dispatcher = context.dispatcher();
    }

    /** render: the base draws nothing but the nameplate, when shouldShowName allows it. */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (m_6512_(entity)) m_7649_(entity, entity.m_7755_(), pose, buffers, light);
    }

    /** shouldShowName: an entity shows a nameplate when it has a custom name. */
    protected boolean m_6512_(T entity) {
        return entity.m_8077_();
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** renderNameTag: plain; the label is recorded with the frame instead of drawn. */
    protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int light) {
        dispatcher.recordNameTag(entity, name.getString());
    }

    /** Host plumbing: the dispatcher this renderer was made by. */
    public EntityRenderDispatcher dispatcher() {
        return dispatcher;
    }
}
