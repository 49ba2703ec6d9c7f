// Stand-in for Minecraft's net.minecraft.network.chat.Style (host API, not the real game): text colour and bold/italic flags (plain, not drawn).
package net.minecraft.network.chat;

import java.util.Objects;

public final class Style {
    /** EMPTY */
    public static final Style f_131099_ = new Style(null, null, null);

    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;

    private Style(Integer color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    /** Host plumbing: the RGB colour, or null. */
    public Integer color() { return color; }
    /** isBold */
    public boolean m_131154_() { return Boolean.TRUE.equals(bold); }
    /** isItalic */
    public boolean m_131161_() { return Boolean.TRUE.equals(italic); }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic); }
    /** withBold */
    public Style m_131136_(Boolean value) { return new Style(color, value, italic); }
    /** withItalic */
    public Style m_131155_(Boolean value) { return new Style(color, bold, value); }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof Style s && Objects.equals(color, s.color)
            && Objects.equals(bold, s.bold) && Objects.equals(italic, s.italic);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }
}
