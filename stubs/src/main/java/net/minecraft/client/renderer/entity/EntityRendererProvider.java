// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider (host API, not the real game): a factory that builds an entity renderer from the host's render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** Host plumbing: builds the renderer. */
    EntityRenderer<T> create(Context context);

    /** What a renderer may use while it is built. */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final EntityModelSet models;

        public Context(EntityRenderDispatcher dispatcher, EntityModelSet models) {
            this.dispatcher = dispatcher;
            this.models = models;
        }

        /** bakeLayer: a new ModelPart tree for a registered layer. */
        public ModelPart m_174023_(ModelLayerLocation location) {
            return models.bakeLayer(location);
        }

        /** Host plumbing: the dispatcher the renderer belongs to. */
        public EntityRenderDispatcher dispatcher() {
            return dispatcher;
        }
    }
}
