// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget (host API, not the real game): a rectangle on a screen with a label, active/visible flags, focus and mouse/key handling; remembers where the last frame drew it in window coordinates.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private int x, y;
    private int width;
    private int height;
    private Component message;
    /** active: an inactive widget ignores clicks and keys. */
    public boolean f_93623_ = true;
    /** visible: an invisible widget is neither drawn nor clickable. */
    public boolean f_93624_ = true;
    /** isHovered (as of the last render) */
    private boolean hovered;
    private boolean focused;
    private double[] windowRect;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render: draws the widget when visible and records its window rectangle. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        if (!f_93624_) { windowRect = null; return; }
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        double[] from = g.toWindow(x, y), to = g.toWindow(x + width, y + height);
        windowRect = new double[] {from[0], from[1], to[0], to[1]};
        m_87963_(g, mouseX, mouseY, partial);
    }

    /** renderWidget: the widget's own drawing. */
    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial);

    /** getX */
    public int m_252754_() { return x; }

    /** getY */
    public int m_252907_() { return y; }

    /** setY */
    public void m_253211_(int value) { y = value; }

    /** getWidth */
    public int m_5711_() { return width; }

    /** getHeight */
    public int m_93694_() { return height; }

    /** getMessage */
    public Component m_6035_() { return message; }

    /** isHoveredOrFocused */
    public boolean m_198029_() { return hovered || focused; }

    /** isFocused */
    public boolean m_93696_() { return focused; }

    /** setFocused */
    public void m_93692_(boolean value) { focused = value; }

    /** isMouseOver */
    public boolean m_5953_(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** clicked: active, visible and inside. */
    protected boolean m_93680_(double mx, double my) { return m_5953_(mx, my); }

    /** isValidClickButton: left button only. */
    protected boolean m_7972_(int button) { return button == 0; }

    /** mouseClicked */
    public boolean m_6375_(double mx, double my, int button) {
        if (!m_7972_(button) || !m_93680_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }

    /** onClick */
    public void m_5716_(double mx, double my) {}

    /** mouseReleased */
    public boolean m_6348_(double mx, double my, int button) { return m_7972_(button); }

    /** mouseDragged */
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) { return m_7972_(button); }

    /** mouseScrolled */
    public boolean m_6050_(double mx, double my, double delta) { return false; }

    /** keyPressed */
    public boolean m_7933_(int key, int scanCode, int modifiers) { return false; }

    /** charTyped */
    public boolean m_5534_(char c, int modifiers) { return false; }

    /** Host plumbing: where the last frame drew this widget, {x1, y1, x2, y2} in window coordinates; null before any frame or while hidden. */
    public double[] windowRect() { return windowRect; }

    @Override public String toString() {
        return getClass().getSimpleName() + "[" + (message == null ? "" : message.getString()) + " @" + x + "," + y + " " + width + "x" + height + "]";
    }
}
