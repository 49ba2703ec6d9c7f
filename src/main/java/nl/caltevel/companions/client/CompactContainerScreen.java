/*
 * Draws a container screen shrunk about the screen centre and maps mouse input back into the
 * unscaled layout. Rendering pushes a pose, scales it about the centre and calls renderContent
 * with converted mouse coordinates. Each input override applies the same inverse mapping, so hit
 * tests in the superclass see positions in the layout's own coordinates.
 */
package nl.caltevel.companions.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

import nl.caltevel.companions.Configs;

/** Container screen scaled around the screen centre. */
public abstract class CompactContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected CompactContainerScreen(T menu, Inventory inventory, Component title) { super(menu, inventory, title); }

    /**
     * Capped at 1, so the window can only shrink, never grow.
     */
    private double scale() { return Math.min(1.0, Configs.WINDOW_SCALE.get() * Configs.WINDOW_ENLARGEMENT.get()); }
    /**
     * Undoes the centre scaling. With width 400 and scale 0.8, a screen x of 100 maps to 200 +
     * (-100) / 0.8 = 75.
     */
    private double px(double x) { return f_96543_ / 2d + (x - f_96543_ / 2d) / scale(); }
    private double py(double y) { return f_96544_ / 2d + (y - f_96544_ / 2d) / scale(); }
    @Override public final void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // Darken the whole screen behind the scaled window.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0x880E0911);
        // Translate to the centre, scale, then translate back, so scaling happens about the
        // centre. The matching pop comes after renderContent.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_85837_(f_96543_ / 2d, f_96544_ / 2d, 0);
        graphics.m_280168_().m_85841_((float)scale(), (float)scale(), 1);
        graphics.m_280168_().m_85837_(-f_96543_ / 2d, -f_96544_ / 2d, 0);
        renderContent(graphics, (int)px(mouseX), (int)py(mouseY), partialTicks);
        graphics.m_280168_().m_85849_();
    }
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) { super.m_88315_(graphics, mouseX, mouseY, partialTicks); }
    /**
     * Left empty so the superclass render does not draw a second, scaled veil over the one already
     * drawn.
     */
    public void m_280273_(GuiGraphics graphics) { /* the full-screen veil is drawn in m_88315_ */ }
    @Override public boolean m_6375_(double x, double y, int button) { return super.m_6375_(px(x), py(y), button); }
    @Override public boolean m_6348_(double x, double y, int button) { return super.m_6348_(px(x), py(y), button); }
    /**
     * Drag deltas are divided by the scale as well, so a drag moves the same distance in layout
     * units as the pointer does on screen.
     */
    @Override public boolean m_7979_(double x, double y, int button, double dx, double dy) { return super.m_7979_(px(x), py(y), button, dx / scale(), dy / scale()); }
    @Override public boolean m_6050_(double x, double y, double delta) { return super.m_6050_(px(x), py(y), delta); }
    @Override public void m_94757_(double x, double y) { super.m_94757_(px(x), py(y)); }
}
