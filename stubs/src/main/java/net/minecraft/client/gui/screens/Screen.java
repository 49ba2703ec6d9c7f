// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (host API, not the real game): a GUI page with widgets; routes mouse and key input to them as the game does (a click goes to the first widget that takes it, which gains focus; keys and typed characters go to the focused widget; Escape closes).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft (set by init) */
    protected Minecraft f_96541_;
    /** font (set by init) */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;

    private final List<AbstractWidget> children = new ArrayList<>();
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** init(Minecraft, width, height): the game calls it when the screen is shown or resized. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }

    /** init(): subclasses add their widgets here. */
    protected void m_7856_() {}

    /** rebuildWidgets: drops every widget and the focus, then runs init() again. */
    protected void m_232761_() {
        m_169413_();
        focused = null;
        m_7856_();
    }

    /** clearWidgets */
    protected void m_169413_() {
        children.clear();
        renderables.clear();
    }

    /** addRenderableWidget: a widget that is drawn and takes input. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** children */
    public List<AbstractWidget> m_6702_() { return children; }

    /** setFocused: moves focus, clearing it from the old widget. */
    public void m_7522_(AbstractWidget widget) {
        if (focused != null && focused != widget) focused.m_93692_(false);
        focused = widget;
        if (widget != null) widget.m_93692_(true);
    }

    /** render: draws every renderable widget. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        for (AbstractWidget widget : List.copyOf(renderables)) widget.m_88315_(g, mouseX, mouseY, partial);
    }

    /** renderBackground: dims the whole screen. */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }

    /** tick */
    public void m_86600_() {}

    /** mouseClicked: the first widget that takes the click gains focus. */
    public boolean m_6375_(double mx, double my, int button) {
        for (AbstractWidget widget : List.copyOf(children)) {
            if (widget.m_6375_(mx, my, button)) {
                if (children.contains(widget)) m_7522_(widget);
                if (button == 0) dragging = true;
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: ends a drag and tells the focused widget. */
    public boolean m_6348_(double mx, double my, int button) {
        if (button == 0) dragging = false;
        return focused != null && focused.m_6348_(mx, my, button);
    }

    /** mouseDragged: only the focused widget of a left-button drag hears it. */
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        return focused != null && dragging && button == 0 && focused.m_7979_(mx, my, button, dx, dy);
    }

    /** mouseScrolled: the widget under the mouse hears it. */
    public boolean m_6050_(double mx, double my, double delta) {
        for (AbstractWidget widget : List.copyOf(children))
            if (widget.m_5953_(mx, my) && widget.m_6050_(mx, my, delta)) return true;
        return false;
    }

    /** mouseMoved */
    public void m_94757_(double mx, double my) {}

    /** keyPressed: Escape closes (when allowed); other keys go to the focused widget. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == InputConstants.KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(key, scanCode, modifiers);
    }

    /** charTyped: goes to the focused widget. */
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }

    /** hasShiftDown: whether Shift is held on the host keyboard. */
    public static boolean m_96638_() { return Minecraft.m_91087_() != null && Minecraft.m_91087_().shiftDown(); }

    /** shouldCloseOnEsc */
    public boolean m_6913_() { return true; }

    /** onClose: back to no screen. */
    public void m_7379_() { f_96541_.m_91152_(null); }

    /** removed: the game calls it when another screen replaces this one. */
    public void m_7861_() {}

    /** isPauseScreen */
    public boolean m_7043_() { return true; }

    @Override public String toString() { return getClass().getSimpleName() + "[" + f_96539_.getString() + "]"; }
}
