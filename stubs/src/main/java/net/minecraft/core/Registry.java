// Stand-in for Minecraft's net.minecraft.core.Registry (host API, not the real game): values looked up by id and ids by value.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** key: this registry's own key. */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** get(ResourceLocation): the value, or null. */
    T m_7745_(ResourceLocation id);

    /** get(ResourceKey): the value, or null. */
    default T m_6246_(ResourceKey<T> key) {
        return key == null ? null : m_7745_(key.m_135782_());
    }

    /** getKey: the id of a value, or null. */
    ResourceLocation m_7981_(T value);

    /** getResourceKey */
    default Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = m_7981_(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(m_123023_(), id));
    }

    /** containsKey */
    default boolean m_7804_(ResourceLocation id) {
        return m_7745_(id) != null;
    }

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** getHolder(ResourceKey) */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** holders: every registered value with its key. */
    Stream<Holder.Reference<T>> m_203611_();

    default Stream<T> m_123024_() {
        return m_203611_().map(Holder.Reference::m_203334_);
    }
}
