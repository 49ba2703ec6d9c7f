// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry (host API, not the real Forge): id <-> value look-ups of one registry.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    Holder.Reference<V> register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** The value, or null when nothing is registered under the id. */
    V getValue(ResourceLocation key);

    /** The id, or null when the value is not registered. */
    ResourceLocation getKey(V value);

    Collection<V> getValues();
}
