/*
 * Render layer that draws up to three gear pieces on a companion. It reads the entity's gear tag
 * and maps slots 0, 1 and 2 to the pack, armor and collar model parts. Each piece is tinted by
 * slot and, for armor, by material, then drawn in the body's pose.
 */
package nl.caltevel.companions.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import nl.caltevel.companions.CompanionEntity;

public final class CompanionGearLayer extends RenderLayer<CompanionEntity, CompanionModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("caltevel_companions", "textures/entity/gear.png");

    public CompanionGearLayer(RenderLayerParent<CompanionEntity, CompanionModel> parent) { super(parent); }

    @Override public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, CompanionEntity pet, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (pet.m_20145_()) return;
        CompoundTag gear = pet.visualGear();
        // An empty tag means there is nothing to draw, so the pose stack is never touched.
        if (gear.m_128456_()) return;

        CompanionModel model = m_117386_();
        // This push is balanced by the pop after the loop, so the body transform does not leak
        // into later layers.
        pose.m_85836_();
        model.body().m_104299_(pose); // Gear follows the body part's transform.

        for (int slot = 0; slot < 3; slot++) {
            String id = gear.m_128461_("slot" + slot);
            if (id.isEmpty()) continue;
            String part = slot == 0 ? "pack" : slot == 1 ? "armor" : "collar";
            // Pack and collar have fixed tints. Armor is tinted by the first match in the order
            // diamond, iron, tactical, so an id containing both "diamond" and "iron" gets the
            // diamond tint. Anything else falls back to 0x93683C.
            int rgb = slot == 0 ? 0x795536 : slot == 2 ? 0x9F60CE
                    : id.contains("diamond") ? 0x43CBD0 : id.contains("iron") ? 0xBDC4CA
                    : id.contains("tactical") ? 0x39463B : 0x93683C;
            ModelPart mesh = model.gear(part);
            // The flag is set only for this draw and reset afterwards, so the gear part stays off
            // the base model pass.
            mesh.f_104207_ = true;
            // Splits the packed colour into float channels. For example, 0x795536 becomes 121/255,
            // 85/255 and 54/255, about 0.475, 0.333 and 0.212.
            mesh.m_104306_(pose, buffers.m_6299_(RenderType.m_110458_(TEXTURE)), light, OverlayTexture.f_118083_, (rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f, 1f);
            mesh.f_104207_ = false;
        }
        pose.m_85849_();
    }
}
