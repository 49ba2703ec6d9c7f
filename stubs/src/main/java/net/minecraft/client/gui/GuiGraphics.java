// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (host API, not the real game): plain 2D drawing that puts no pixels anywhere but records the text a frame draws (at window coordinates) so tests can read what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Vector3f;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    /** Something a frame drew, at window (GUI-scaled) coordinates after the pose transform. */
    public record Drawn(String text, int x, int y, int color) {}

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> texts = new ArrayList<>();
    private int scissorDepth;

    /** pose */
    public PoseStack m_280168_() { return pose; }

    /** fill(x1, y1, x2, y2, argb): plain. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {}

    /** drawString(Font, String, x, y, color, shadow): returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return x;
        record(text, x, y, color);
        return x + font.m_92895_(text);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawString(Font, FormattedCharSequence, x, y, color, shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.text(), x, y, color, shadow);
    }

    /** drawCenteredString(Font, String, centreX, y, color) */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280056_(font, text, x - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawCenteredString(Font, Component, centreX, y, color) */
    public void m_280653_(Font font, Component text, int x, int y, int color) { m_280137_(font, text.getString(), x, y, color); }

    /** renderItem(ItemStack, x, y): plain. */
    public void m_280480_(ItemStack stack, int x, int y) {}

    /** renderTooltip(Font, lines, x, y): the lines are recorded as text below the cursor. */
    public void m_280245_(Font font, List<FormattedCharSequence> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) record(lines.get(i).text(), x + 12, y - 12 + i * 10, -1);
    }

    /** enableScissor(x1, y1, x2, y2): plain, nothing is cut. */
    public void m_280588_(int x1, int y1, int x2, int y2) { scissorDepth++; }

    /** disableScissor */
    public void m_280618_() {
        if (scissorDepth == 0) throw new IllegalStateException("Scissor stack underflow");
        scissorDepth--;
    }

    /** flush: plain, nothing is buffered. */
    public void m_280262_() {}

    /** Host plumbing: maps a point from the current pose into window coordinates. */
    public double[] toWindow(double x, double y) {
        Vector3f p = pose.m_85850_().m_252922_().transformPosition(new Vector3f((float) x, (float) y, 0));
        return new double[] {p.x, p.y};
    }

    private void record(String text, int x, int y, int color) {
        double[] at = toWindow(x, y);
        texts.add(new Drawn(text, (int) Math.round(at[0]), (int) Math.round(at[1]), color));
    }

    /** Host plumbing: everything this frame drew as text, in drawing order. */
    public List<Drawn> texts() { return texts; }

    /** Host plumbing: the drawn strings alone. */
    public List<String> strings() { return texts.stream().map(Drawn::text).toList(); }
}
