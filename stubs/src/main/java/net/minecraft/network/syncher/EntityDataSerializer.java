// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (host API, not the real game): one kind of synched value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    static <T> EntityDataSerializer<T> of() {
        return new EntityDataSerializer<>() { };
    }
}
