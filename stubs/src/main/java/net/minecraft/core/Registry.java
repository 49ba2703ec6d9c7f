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

    /** getKey: the id of a value, or null. */
    ResourceLocation m_7981_(T value);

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
