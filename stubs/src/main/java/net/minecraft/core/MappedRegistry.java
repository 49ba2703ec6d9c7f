// Stand-in for Minecraft's net.minecraft.core.MappedRegistry (host API, not the real game): a plain in-memory registry in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    /** Every registry the host created, by registry id (the first one made under an id wins). */
    private static final Map<ResourceLocation, MappedRegistry<?>> ALL = new java.util.concurrent.ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
        ALL.putIfAbsent(key.m_135782_(), this);
    }

    /** Host plumbing: the registry created under a registry key, or null. */
    public static MappedRegistry<?> byKey(ResourceKey<?> registryKey) {
        return ALL.get(registryKey.m_135782_());
    }

    /** Host plumbing: registers a value; a second value under the same id is refused. */
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.m_135785_(key, id), value);
        byId.put(id, holder);
        byValue.put(value, id);
        return holder;
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public synchronized T m_7745_(ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null ? null : holder.m_203334_();
    }

    @Override
    public synchronized ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> m_6566_() {
        return Set.copyOf(byId.keySet());
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.m_135782_()));
    }

    @Override
    public synchronized Stream<Holder.Reference<T>> m_203611_() {
        return byId.values().stream().toList().stream();
    }

    @Override
    public Iterator<T> iterator() {
        return m_123024_().iterator();
    }

    public synchronized int size() {
        return byId.size();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
