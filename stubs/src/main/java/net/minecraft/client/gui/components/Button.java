// Stand-in for Minecraft's net.minecraft.client.gui.components.Button (host API, not the real game): a widget that runs its OnPress when clicked inside, or on Enter/Space while focused.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    /** What a button does when pressed. */
    @FunctionalInterface
    public interface OnPress { void m_93750_(Button button); }

    /** Builds the narration text from the default one. */
    @FunctionalInterface
    public interface CreateNarration { Component m_253229_(Supplier<Component> defaultNarration); }

    /** DEFAULT_NARRATION: the label as it is. */
    protected static final CreateNarration f_252438_ = Supplier::get;

    private final OnPress onPress;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** onPress */
    public void m_5691_() { onPress.m_93750_(this); }

    @Override public void m_5716_(double mx, double my) { m_5691_(); }

    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!f_93623_ || !f_93624_) return false;
        if (key != InputConstants.KEY_RETURN && key != InputConstants.KEY_SPACE && key != 335) return false;
        m_5691_();
        return true;
    }

    /** renderWidget: plain box with the centred label. */
    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), f_93623_ ? 0xFF808080 : 0xFF404040);
        g.m_280653_(Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_() + (m_93694_() - 8) / 2, f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
