// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher (host API, not the real game): holds the baked layers and the renderer per entity type, and renders the entities near the viewer each frame (plain drawing, recorded per frame).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class EntityRenderDispatcher {
    /** Entities farther than this from the viewer are not rendered. */
    public static final double RENDER_DISTANCE = 64;
    /** Full sky and block light, packed as the game packs light coordinates. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private static final EntityRenderDispatcher HOST = new EntityRenderDispatcher();

    private final EntityModelSet models = new EntityModelSet();
    private volatile Map<EntityType<?>, EntityRenderer<?>> renderers = Map.of();
    private Entity viewer;
    private Frame current = new Frame();
    private volatile Frame last = new Frame();

    /** What one frame rendered: the entities drawn (in order) and the nameplates shown. */
    public static final class Frame {
        private final List<Entity> drawn = new ArrayList<>();
        private final List<String> nameTags = new ArrayList<>();

        public List<Entity> drawn() {
            return Collections.unmodifiableList(drawn);
        }

        public List<String> nameTags() {
            return Collections.unmodifiableList(nameTags);
        }
    }

    /** Host hook: the client's one dispatcher. */
    public static EntityRenderDispatcher host() {
        return HOST;
    }

    /** Host hook ("bake all layers"): after RegisterLayerDefinitions, loads and bakes every registered layer. */
    public int bakeLayers() {
        return models.loadAndBakeAll();
    }

    /** Host hook ("create renderers"): after RegisterRenderers and bakeLayers, builds every registered renderer. */
    public int createRenderers() {
        renderers = Map.copyOf(EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this, models)));
        return renderers.size();
    }

    /** getRenderer: the renderer for the entity's type, or null when none is registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Host plumbing: the entity the current frame is seen from (null when none). */
    public Entity viewer() {
        return viewer;
    }

    /**
     * Renders one entity at (x, y, z) relative to the pose's origin. Returns false when its type
     * has no renderer. A renderer that throws fails the frame, naming the entity.
     */
    public <E extends Entity> boolean render(E entity, double x, double y, double z, float yaw, float partialTick,
                                             PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = getRenderer(entity);
        if (renderer == null) return false;
        int depth = pose.depth();
        pose.m_85836_();
        try {
            pose.m_85837_(x, y, z);
            renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Rendering entity in world: " + entity.m_6095_() + " #" + entity.m_19879_(), e);
        }
        pose.m_85849_();
        if (pose.depth() != depth) throw new IllegalStateException("Pose stack left unbalanced by the renderer of " + entity.m_6095_());
        return true;
    }

    /**
     * Host hook, once per client frame: renders every entity of the level with a registered
     * renderer within RENDER_DISTANCE of the viewer (the viewer itself excluded), relative to the
     * viewer's position, then draws the batches. Returns how many entities were rendered.
     */
    public int renderEntitiesNear(Level level, Entity viewer, float partialTick, MultiBufferSource.BufferSource buffers) {
        current = new Frame();
        this.viewer = viewer;
        try {
            if (level == null || viewer == null || renderers.isEmpty()) return 0;
            double vx = viewer.m_20185_(), vy = viewer.m_20186_(), vz = viewer.m_20189_();
            List<Entity> near = level.m_6443_(Entity.class, viewer.m_20191_().m_82400_(RENDER_DISTANCE),
                    e -> e != viewer && e.m_20280_(viewer) <= RENDER_DISTANCE * RENDER_DISTANCE);
            PoseStack pose = new PoseStack();
            int count = 0;
            for (Entity entity : new ArrayList<>(near)) {
                if (render(entity, entity.m_20185_() - vx, entity.m_20186_() - vy, entity.m_20189_() - vz,
                        entity.m_146908_(), partialTick, pose, buffers, FULL_BRIGHT)) count++;
            }
            buffers.m_109911_();
            return count;
        } finally {
            last = current;
            this.viewer = null;
        }
    }

    /** Host plumbing: what the last finished frame rendered. */
    public Frame lastFrame() {
        return last;
    }

    void recordDrawn(Entity entity) {
        current.drawn.add(entity);
    }

    void recordNameTag(Entity entity, String name) {
        current.nameTags.add(name);
    }
}
