// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion (host API, not the real library): one completion for a part of the input.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, int end, String text) {
    public String getText() { return text; }

    /** The input with this suggestion put in place of the range it covers. */
    public String apply(String input) {
        return input.substring(0, start) + text + (end < input.length() ? input.substring(end) : "");
    }
}
