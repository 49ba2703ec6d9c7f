// Stand-in for Minecraft's net.minecraft.tags.TagKey (host API, not the real game): a named tag of a registry, with the host's tag contents.
package net.minecraft.tags;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** Host tag contents: each tag's members, compared by identity. */
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Host plumbing: adds values to this tag (the host's data packs call this at load). */
    public void bind(Collection<? extends T> values) {
        Set<Object> set = MEMBERS.computeIfAbsent(this, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
        set.addAll(values);
    }

    /** Host plumbing: whether a value is in this tag; what BlockState.is(tag) and the like ask. */
    public boolean contains(Object value) {
        Set<Object> set = MEMBERS.get(this);
        return set != null && value != null && set.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
