// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerListener (host API, not the real game): told by broadcastChanges what changed in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    /** A slot now holds stack (a copy). */
    void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack);

    /** A data slot now holds value. */
    void dataChanged(AbstractContainerMenu menu, int dataIndex, int value);

    /** Host-internal: the stack carried on the cursor changed (a copy). */
    default void carriedChanged(AbstractContainerMenu menu, ItemStack stack) {
    }
}
