// Stand-in for Minecraft's net.minecraft.client.gui.screens.inventory.InventoryScreen (host API, not the real game): only the static helper that draws an entity in a GUI, plain (drawn through its registered renderer).
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {}

    /** renderEntityInInventoryFollowsMouse: plain, draws the entity at (x, y) with the given scale. */
    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {
        renderThroughDispatcher(g, x, y, scale, entity);
    }

    /**
     * Host plumbing: draws the entity (plain) through its registered renderer, standing at (x, y)
     * facing the viewer, scaled to the GUI.
     */
    private static void renderThroughDispatcher(GuiGraphics g, int x, int y, int scale, LivingEntity entity) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null) return;
        PoseStack pose = g.m_280168_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        pose.m_85836_();
        pose.m_85837_(x, y, 50);
        pose.m_85841_(scale, scale, -scale);
        pose.m_252781_(Axis.f_252403_.m_252977_(180));
        Lighting.m_166384_();
        EntityRenderDispatcher.host().render(entity, 0, 0, 0, 0, 1, pose, buffers, EntityRenderDispatcher.FULL_BRIGHT);
        buffers.m_109911_();
        Lighting.m_84931_();
        pose.m_85849_();
    }
}
