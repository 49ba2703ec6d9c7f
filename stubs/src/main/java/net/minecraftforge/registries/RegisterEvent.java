// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent (host API, not the real Forge): the mod-bus registry step, posted once per registry in the game's order.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.getRegistryKey(); }

    public ForgeRegistry<?> getRegistry() { return registry; }

    /** Registers the supplied value when this event is for the named registry. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (key.equals(registry.getRegistryKey())) ((ForgeRegistry<T>) registry).register(name, valueSupplier.get());
    }
}
