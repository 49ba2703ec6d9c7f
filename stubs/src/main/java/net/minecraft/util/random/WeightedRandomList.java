// Stand-in for Minecraft's net.minecraft.util.random.WeightedRandomList (host API, not the real game): an immutable list of weighted entries.
package net.minecraft.util.random;

import java.util.List;

public class WeightedRandomList<E> {
    private final List<E> items;

    protected WeightedRandomList(List<? extends E> items) {
        this.items = List.copyOf(items);
    }

    public static <E> WeightedRandomList<E> m_146332_() { return new WeightedRandomList<>(List.of()); }

    public static <E> WeightedRandomList<E> m_146328_(List<E> items) { return new WeightedRandomList<>(items); }

    /** unwrap: the entries. */
    public List<E> m_146338_() { return items; }

    @Override
    public String toString() { return items.toString(); }
}
