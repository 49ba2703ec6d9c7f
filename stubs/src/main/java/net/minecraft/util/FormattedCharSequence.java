// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence (host API, not the real game): one line of text ready to draw (plain).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** EMPTY */
    FormattedCharSequence f_13691_ = () -> "";

    /** Host plumbing: the characters of this line. */
    String text();

    /** forward(text, style): a line of the given text. */
    static FormattedCharSequence m_13714_(String text, net.minecraft.network.chat.Style style) {
        return () -> text;
    }

    /** Host plumbing: a line of the given text. */
    static FormattedCharSequence of(String text) {
        return () -> text;
    }

    /** Host plumbing: same as of(text). */
    static FormattedCharSequence plain(String text) {
        return () -> text;
    }
}
