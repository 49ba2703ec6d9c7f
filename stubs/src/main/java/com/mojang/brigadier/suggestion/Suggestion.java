// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestion (host API, not the real library): one completion for a part of the input.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, int end, String text) {
    public String getText() { return text; }
}
