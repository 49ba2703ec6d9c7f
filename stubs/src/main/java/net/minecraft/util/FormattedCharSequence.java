// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence (host API, not the real game): one line of text ready to draw (plain).
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** EMPTY */
    FormattedCharSequence f_13691_ = () -> "";

    /** Host plumbing: the characters of this line. */
    String text();

    /** Host plumbing: a line of the given text. */
    static FormattedCharSequence plain(String text) {
        return () -> text;
    }
}
