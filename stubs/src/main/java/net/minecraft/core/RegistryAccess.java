// Stand-in for Minecraft's net.minecraft.core.RegistryAccess (host API, not the real game): the server's registries looked up by registry key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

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
}
