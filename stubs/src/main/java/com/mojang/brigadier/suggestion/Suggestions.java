// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions (host API, not the real library): a sorted set of completions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    public List<Suggestion> getList() { return list; }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** Joins several results, dropping duplicates, sorted by text (case-insensitive). */
    public static Suggestions merge(String command, Collection<Suggestions> input) {
        LinkedHashSet<Suggestion> all = new LinkedHashSet<>();
        for (Suggestions s : input) all.addAll(s.list);
        List<Suggestion> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparing((Suggestion s) -> s.text().toLowerCase()).thenComparing(Suggestion::text));
        return new Suggestions(sorted);
    }
}
