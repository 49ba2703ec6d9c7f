// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (host API, not the real game): how one kind of synched value is copied.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public interface EntityDataSerializer<T> {
    /** Copy handed out so later changes to a stored mutable value do not leak. */
    T m_7020_(T value);

    static <T> EntityDataSerializer<T> of(UnaryOperator<T> copier) {
        return copier::apply;
    }
}
