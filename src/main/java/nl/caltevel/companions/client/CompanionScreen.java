/*
 * Each frame recomputes a uniform scale and centering offsets, dims the whole area, then draws
 * subclass content under a matching translate and scale. The input handlers are final and pass
 * canvas coordinates to the content hooks, so subclasses override those hooks and renderContent
 * instead of the raw methods.
 */
package nl.caltevel.companions.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import nl.caltevel.companions.Configs;

/** Base screen that draws its content on a fixed-size canvas scaled to fit the window and converts mouse coordinates into canvas space. */
public abstract class CompanionScreen extends Screen {
    private final int canvasWidth;
    private final int canvasHeight;
    protected double windowScale;
    protected double windowX;
    protected double windowY;

    protected CompanionScreen(Component title) { this(title, 720, 420); }

    protected CompanionScreen(Component title, int width, int height) {
        super(title);
        canvasWidth = width;
        canvasHeight = height;
    }

    @Override
    protected void m_7856_() {
        // Overwriting the inherited width and height with the canvas size makes subclass layout
        // and the scroll bounds test work in canvas units.
        f_96543_ = canvasWidth;
        f_96544_ = canvasHeight;
        layout();
    }

    private void layout() {
        int sw = f_96541_.m_91268_().m_85445_();
        int sh = f_96541_.m_91268_().m_85446_();
        // For an sw by sh area of 1440 by 900 and a 720 by 420 canvas, the fit is min(2.0, 2.14) =
        // 2.0. A config product of 0.9 makes the scale 1.8, and the offsets become (1440 - 1296) /
        // 2 = 72 and (900 - 756) / 2 = 72; the product can shrink the fit but never enlarge it
        // past 1.0.
        windowScale = Math.min((double) sw / canvasWidth, (double) sh / canvasHeight)
                * Math.min(1.0, Configs.WINDOW_SCALE.get() * Configs.WINDOW_ENLARGEMENT.get());
        windowX = (sw - canvasWidth * windowScale) / 2.0;
        windowY = (sh - canvasHeight * windowScale) / 2.0;
    }

    @Override
    public final void m_88315_(GuiGraphics g, int mx, int my, float partial) {
        layout();
        g.m_280509_(0, 0, f_96541_.m_91268_().m_85445_(), f_96541_.m_91268_().m_85446_(), 0x880E0911);
        // This push and the pop after renderContent must stay paired so the translate and scale do
        // not leak into later drawing.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(windowX, windowY, 0);
        g.m_280168_().m_85841_((float) windowScale, (float) windowScale, 1f);
        renderContent(g, (int) px(mx), (int) py(my), partial);
        g.m_280168_().m_85849_();
    }

    protected void renderContent(GuiGraphics g, int mx, int my, float partial) {
        super.m_88315_(g, mx, my, partial);
    }
    @Override public void m_280273_(GuiGraphics g) { }

    protected void clip(GuiGraphics g, int x, int y, int right, int bottom) {
        // Floor on the top-left and ceil on the bottom-right keep the clip area covering the whole
        // scaled rectangle.
        g.m_280588_((int) Math.floor(windowX + x * windowScale), (int) Math.floor(windowY + y * windowScale),
                (int) Math.ceil(windowX + right * windowScale), (int) Math.ceil(windowY + bottom * windowScale));
    }

    /**
     * Inverse of the render transform: with offset 72 and scale 1.8, screen x 162 maps to canvas x
     * 50.
     */
    private double px(double x) { return (x - windowX) / windowScale; }
    private double py(double y) { return (y - windowY) / windowScale; }

    @Override public final boolean m_6375_(double x, double y, int b) { return contentClicked(px(x), py(y), b); }
    protected boolean contentClicked(double x, double y, int b) { return super.m_6375_(x, y, b); }
    @Override public final boolean m_6348_(double x, double y, int b) { return contentReleased(px(x), py(y), b); }
    protected boolean contentReleased(double x, double y, int b) { return super.m_6348_(x, y, b); }
    @Override public final boolean m_7979_(double x, double y, int b, double dx, double dy) {
        // Drag deltas are only divided by the scale, because the offset cancels out in a
        // difference.
        return contentDragged(px(x), py(y), b, dx / windowScale, dy / windowScale);
    }
    protected boolean contentDragged(double x, double y, int b, double dx, double dy) {
        return super.m_7979_(x, y, b, dx, dy);
    }
    @Override public final boolean m_6050_(double x, double y, double delta) {
        double xx = px(x); double yy = py(y);
        // Scroll outside the canvas returns false without calling contentScrolled.
        return xx >= 0 && yy >= 0 && xx <= f_96543_ && yy <= f_96544_ && contentScrolled(xx, yy, delta);
    }
    protected boolean contentScrolled(double x, double y, double delta) {
        return super.m_6050_(x, y, delta);
    }
    @Override public void m_94757_(double x, double y) { super.m_94757_(px(x), py(y)); }

    @Override public boolean m_7043_() { return false; }
}
