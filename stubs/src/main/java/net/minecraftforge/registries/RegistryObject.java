// Stand-in for Forge's net.minecraftforge.registries.RegistryObject (host API, not the real Forge): a handle to a registry entry, filled when the registry step runs.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private volatile T value;

    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<?>> registryKey) {
        this.id = id;
        this.registryKey = registryKey;
    }

    /** A handle to an entry of the registry named by registryKey (filled if it is already registered). */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, ResourceKey<? extends Registry<T>> registryKey) {
        return new RegistryObject<>(id, registryKey);
    }

    /** The entry; throws until the registry step has registered it. */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        T v = value;
        if (v == null) {
            ForgeRegistry<?> registry = ForgeRegistry.find((ResourceKey) registryKey);
            if (registry != null) value = v = (T) registry.m_7745_(id);
        }
        if (v == null) throw new NullPointerException("Registry Object not present: " + id);
        return v;
    }

    public ResourceLocation getId() { return id; }

    void fill(Object registered) {
        @SuppressWarnings("unchecked") T t = (T) registered;
        value = t;
    }

    @Override
    public String toString() { return "RegistryObject[" + id + "]"; }
}
