// Stand-in for Minecraft's net.minecraft.client.gui.Font (host API, not the real game): plain monospaced metrics, 6 px per character, with width-based cutting and word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Advance of every character in pixels (5 px glyph + 1 px spacing). */
    public static final int CHAR_WIDTH = 6;

    /** width(String) */
    public int m_92895_(String text) { return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH; }

    /** plainSubstrByWidth: the longest prefix of text that fits in maxWidth pixels. */
    public String m_92834_(String text, int maxWidth) {
        int fit = Math.max(0, maxWidth) / CHAR_WIDTH;
        int count = text.codePointCount(0, text.length());
        return count <= fit ? text : text.substring(0, text.offsetByCodePoints(0, fit));
    }

    /** split: word-wraps text into lines no wider than maxWidth (a word longer than a line is cut); '\n' starts a new line. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), maxWidth)) lines.add(FormattedCharSequence.plain(line));
        return lines;
    }

    /** Host plumbing: the word wrap behind m_92923_, as plain strings. */
    public List<String> wrap(String text, int maxWidth) {
        int fit = Math.max(1, maxWidth / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (word.isEmpty()) continue;
                int needed = line.length() == 0 ? word.length() : line.length() + 1 + word.length();
                if (needed > fit && line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                while (word.length() > fit) {
                    lines.add(word.substring(0, fit));
                    word = word.substring(fit);
                }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
