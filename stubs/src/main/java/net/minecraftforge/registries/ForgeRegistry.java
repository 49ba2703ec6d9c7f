// Stand-in for Forge's registry implementation (host API, not the real Forge): one in-memory registry per key, serving both ForgeRegistries and the vanilla Registries keys.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> extends MappedRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ResourceKey<Registry<V>> registryKey;

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        super(key);
        this.registryKey = key;
    }

    /** Host plumbing: the single registry for a key (created empty on first use). */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key, k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k));
    }

    /** Host plumbing: the registry for a key, or null when nothing created it yet. */
    @SuppressWarnings("unchecked")
    public static <V> ForgeRegistry<V> find(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.get(key);
    }

    /** Host plumbing: every registry created so far. */
    public static List<ForgeRegistry<?>> all() {
        synchronized (REGISTRIES) {
            return List.copyOf(REGISTRIES.values());
        }
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return registryKey; }

    @Override public boolean containsKey(ResourceLocation key) { return m_7745_(key) != null; }

    @Override public V getValue(ResourceLocation key) { return m_7745_(key); }

    @Override public ResourceLocation getKey(V value) { return value == null ? null : m_7981_(value); }

    @Override public Collection<V> getValues() { return List.copyOf(m_123024_().toList()); }
}
