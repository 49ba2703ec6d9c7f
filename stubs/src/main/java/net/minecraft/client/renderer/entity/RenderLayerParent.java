// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent (host API, not the real game): what a render layer may ask of the renderer it is added to.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    /** getModel: the model the renderer is drawing with right now. */
    M m_7200_();

    /** getTextureLocation */
    ResourceLocation m_5478_(T entity);
}
