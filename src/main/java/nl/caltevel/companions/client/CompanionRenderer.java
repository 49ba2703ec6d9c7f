/*
 * Renders companion mobs scaled by their life scale. When the m_128456_ test on the entity's
 * cosmetics tag is false, it swaps in a model and coat texture built from that tag. When the test
 * holds, it uses the shared default model and the breed texture.
 */
package nl.caltevel.companions.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import nl.caltevel.companions.Breed;
import nl.caltevel.companions.CompanionEntity;
import nl.caltevel.companions.Configs;
import nl.caltevel.companions.Phenotypes;

public final class CompanionRenderer extends MobRenderer<CompanionEntity, CompanionModel> {
    private final ResourceLocation texture;
    private final CompanionModel original;
    /**
     * Weak keys let an entry drop once its entity is no longer referenced elsewhere, so removed
     * companions do not keep their built models alive.
     */
    private final Map<CompanionEntity, Variant> variants = new WeakHashMap<>();
    private record Variant(CompoundTag dna, CompanionModel model) {}

    public CompanionRenderer(EntityRendererProvider.Context ctx, Breed breed) {
        super(ctx, new CompanionModel(ctx.m_174023_(CompanionClient.LAYERS.get(breed))), 0.35f);
        original = f_115290_;
        m_115326_(new CompanionGearLayer(this));
        // A breed with id fox maps to textures/entity/fox.png; m_5478_ returns it for entities
        // whose cosmetics tag passes the m_128456_ test.
        texture = new ResourceLocation("caltevel_companions", "textures/entity/" + breed.id() + ".png");
    }

    @Override protected void m_7546_(CompanionEntity entity, PoseStack pose, float partialTick) {
        float scale = entity.lifeScale();
        pose.m_85841_(scale, scale, scale);
    }

    @Override public void m_7392_(CompanionEntity entity, float yaw, float partialTick, PoseStack pose,
                                 MultiBufferSource buffer, int light) {
        CompoundTag dna = entity.cosmetics();
        // One renderer draws many entities through this single inherited field, so it is set on
        // every call; skipping the reset here would leave the previous entity's cosmetic model in
        // place.
        if (dna.m_128456_()) f_115290_ = original;
        else {
            // Cached model is rebuilt whenever the entity hands out a different cosmetics tag instance
            Variant variant = variants.get(entity);
            if (variant == null || variant.dna() != dna) {
                variant = new Variant(dna, new CompanionModel(CompanionModel.layer(entity.breed, dna).m_171564_()));
                variants.put(entity, variant);
            }
            f_115290_ = variant.model();
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffer, light);
    }

    @Override
    public ResourceLocation m_5478_(CompanionEntity entity) {
        CompoundTag dna = entity.cosmetics();
        // Coat textures are indexed by color first, then pattern, so color 2 with pattern 5 gives
        // genetics/coat_2_5.png.
        return dna.m_128456_() ? texture : COATS[Phenotypes.color(dna)][Phenotypes.pattern(dna)];
    }

    private static final ResourceLocation[][] COATS = new ResourceLocation[8][8];
    static {
        for (int c = 0; c < 8; c++) for (int p = 0; p < 8; p++)
            COATS[c][p] = new ResourceLocation("caltevel_companions", "textures/entity/genetics/coat_" + c + "_" + p + ".png");
    }

    @Override protected boolean m_6512_(CompanionEntity entity) {
        // Nameplates are drawn only when the config flag is on and the inherited test also passes.
        return Configs.NAMEPLATES.get() && super.m_6512_(entity);
    }
}
