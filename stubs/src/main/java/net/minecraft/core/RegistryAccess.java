// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (host API, not the real game): the server's registries looked up by registry key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface RegistryAccess {
    /** registry: the registry under a key, if present. */
    <T> Optional<Registry<T>> m_6632_(ResourceKey<? extends Registry<? extends T>> key);

    /** registryOrThrow */
    default <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** Host plumbing: the view of every registry the host created (MappedRegistry and its subclasses). */
    static RegistryAccess host() {
        return Host.INSTANCE;
    }

    /** The view behind host(). */
    final class Host implements RegistryAccess {
        static final Host INSTANCE = new Host();

        private Host() {
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> Optional<Registry<T>> m_6632_(ResourceKey<? extends Registry<? extends T>> key) {
            return Optional.ofNullable((Registry<T>) MappedRegistry.byKey(key));
        }
    }

    /** Host plumbing: a plain holder of registries, added by the host at start. */
    final class Simple implements RegistryAccess {
        private final Map<ResourceLocation, Registry<?>> registries = new LinkedHashMap<>();

        public synchronized <T> Registry<T> add(Registry<T> registry) {
            registries.put(registry.m_123023_().m_135782_(), registry);
            return registry;
        }

        @Override
        @SuppressWarnings("unchecked")
        public synchronized <T> Optional<Registry<T>> m_6632_(ResourceKey<? extends Registry<? extends T>> key) {
            return Optional.ofNullable((Registry<T>) registries.get(key.m_135782_()));
        }

        public synchronized Registry<?> get(ResourceLocation name) {
            Registry<?> registry = registries.get(name);
            if (registry == null) throw new NoSuchElementException("Missing registry: " + name);
            return registry;
        }
    }
}
