// Stand-in for Minecraft's net.minecraft.client.gui.components.EditBox (host API, not the real game): a one-line text field with a cursor, max length, filter, hint and responder; takes typed characters and editing keys while focused.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** getValue */
    public String m_94155_() { return value; }

    /** setValue: refused when the filter rejects it; cut to the max length; the cursor goes to the end. */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }

    /** setMaxLength: a longer current value is cut. */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursor = Math.min(cursor, length);
            changed();
        }
    }

    /** setResponder: told the new value after every change. */
    public void m_94151_(Consumer<String> value) { responder = value; }

    /** setFilter: a change whose result fails the filter is refused. */
    public void m_94153_(Predicate<String> value) { filter = value; }

    /** setHint: grey text shown while the box is empty. */
    public void m_257771_(Component value) { hint = value; }

    /** insertText: inserts at the cursor, dropping control characters and whatever passes the max length. */
    public void m_94164_(String text) {
        StringBuilder clean = new StringBuilder();
        text.chars().filter(c -> c >= 32 && c != 127 && c != '§').forEach(c -> clean.append((char) c));
        int room = maxLength - value.length();
        String add = clean.length() > room ? clean.substring(0, Math.max(0, room)) : clean.toString();
        String next = value.substring(0, cursor) + add + value.substring(cursor);
        if (!filter.test(next)) return;
        value = next;
        cursor += add.length();
        changed();
    }

    private void delete(int from, int to) {
        if (from < 0 || to > value.length() || from >= to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) return;
        value = next;
        cursor = from;
        changed();
    }

    private void changed() { if (responder != null) responder.accept(value); }

    private boolean canConsumeInput() { return f_93624_ && m_93696_(); }

    @Override public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput() || c < 32 || c == 127 || c == '§') return false;
        if (f_93623_) m_94164_(String.valueOf(c));
        return true;
    }

    @Override public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (key) {
            case InputConstants.KEY_BACKSPACE -> { if (f_93623_) delete(cursor - 1, cursor); }
            case InputConstants.KEY_DELETE -> { if (f_93623_) delete(cursor, cursor + 1); }
            case InputConstants.KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case InputConstants.KEY_RIGHT -> cursor = Math.min(value.length(), cursor + 1);
            case InputConstants.KEY_HOME -> cursor = 0;
            case InputConstants.KEY_END -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    /** A click puts the cursor under the mouse (the screen gives the box focus). */
    @Override public void m_5716_(double mx, double my) {
        int offset = (int) mx - m_252754_() - 4;
        cursor = Math.min(value.length(), font.m_92834_(value, Math.max(0, offset)).length());
    }

    /** renderWidget: plain frame with the value, or the hint while empty. */
    @Override protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partial) {
        g.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + m_5711_() + 1, m_252907_() + m_93694_() + 1, m_93696_() ? -1 : -6250336);
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + m_5711_(), m_252907_() + m_93694_(), -16777216);
        int textY = m_252907_() + (m_93694_() - 8) / 2;
        if (value.isEmpty() && hint != null) g.m_280614_(font, hint, m_252754_() + 4, textY, -8355712, false);
        else g.m_280056_(font, font.m_92834_(value, m_5711_() - 8), m_252754_() + 4, textY, 14737632, false);
    }
}
