// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer (host API, not the real game): poses the model from the entity, draws it, then every added layer, then the nameplate check.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model: the model drawn for the next entity; subclasses may swap it per entity. */
    protected M f_115290_;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();
    /** Host plumbing: the walk cycle the stand-in keeps per entity (the game keeps it on the entity). */
    private final Map<T, Walk> walks = new WeakHashMap<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** getModel */
    @Override public M m_7200_() {
        return f_115290_;
    }

    /** scale: nothing by default; renderers override it to resize the entity. */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}

    /**
     * render: turns to the body yaw, flips into model space, lets the renderer scale, poses the
     * model (prepareMobModel, setupAnim), draws it unless the entity is invisible, runs every
     * layer, and finally the base nameplate check.
     */
    @Override public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        M model = f_115290_;
        pose.m_85836_();
        float bodyYaw = yaw;
        // Head yaw relative to the body, wrapped to -180..180 degrees.
        float netHeadYaw = entity.m_6080_() - bodyYaw;
        netHeadYaw -= 360 * (float) Math.floor((netHeadYaw + 180) / 360);
        float headPitch = entity.m_146909_();
        float age = entity.f_19797_ + partialTick;
        pose.m_252781_(Axis.f_252436_.m_252977_(180 - bodyYaw));
        pose.m_85841_(-1, -1, 1);
        m_7546_(entity, pose, partialTick);
        pose.m_252880_(0, -1.501f, 0);
        Walk walk = walks.computeIfAbsent(entity, e -> new Walk());
        walk.update(entity);
        float limbSwing = walk.position, limbSwingAmount = Math.min(1, walk.speed);
        model.m_6839_(entity, limbSwing, limbSwingAmount, partialTick);
        model.m_6973_(entity, limbSwing, limbSwingAmount, age, netHeadYaw, headPitch);
        if (!entity.m_20145_()) {
            RenderType type = model.m_103119_(m_5478_(entity));
            // A hurt entity gets the red overlay row (3), otherwise the neutral one.
            int overlay = entity.f_20916_ > 0 ? OverlayTexture.pack(0, 3) : OverlayTexture.f_118083_;
            model.m_7695_(pose, buffers.m_6299_(type), light, overlay, 1, 1, 1, 1);
        }
        for (RenderLayer<T, M> layer : layers)
            layer.m_6494_(pose, buffers, light, entity, limbSwing, limbSwingAmount, partialTick, age, netHeadYaw, headPitch);
        pose.m_85849_();
        dispatcher().recordDrawn(entity);
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
    }

    /** shouldShowName: a visible, named entity that is not the viewer itself. */
    @Override protected boolean m_6512_(T entity) {
        return entity != dispatcher().viewer() && !entity.m_20145_() && super.m_6512_(entity);
    }

    /**
     * Host plumbing: limb swing from how far the entity moved on the ground between ticks. The
     * speed eases toward the distance moved per tick (times four, at most 1); the position
     * advances by the speed each tick.
     */
    private static final class Walk {
        int tick = Integer.MIN_VALUE;
        double x, z;
        float speed, position;

        void update(LivingEntity entity) {
            int now = entity.f_19797_;
            double nx = entity.m_20185_(), nz = entity.m_20189_();
            if (tick == Integer.MIN_VALUE) {
                tick = now;
                x = nx;
                z = nz;
                return;
            }
            if (now == tick) return;
            int ticks = Math.max(1, Math.min(20, now - tick));
            double moved = Math.hypot(nx - x, nz - z) / ticks;
            for (int i = 0; i < ticks; i++) {
                speed += (Math.min(1f, (float) moved * 4) - speed) * 0.4f;
                position += speed;
            }
            tick = now;
            x = nx;
            z = nz;
        }
    }
}
