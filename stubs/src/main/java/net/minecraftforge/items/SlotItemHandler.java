// Stand-in for Forge's net.minecraftforge.items.SlotItemHandler (host API, not the real Forge): a menu slot backed by an IItemHandler slot.
package net.minecraftforge.items;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class SlotItemHandler extends Slot {
    /** Placeholder container: the slot reads and writes the handler instead. */
    private static final Container NO_CONTAINER = new Container() {
        @Override public int m_6643_() { return 0; }
        @Override public ItemStack m_8020_(int slot) { return ItemStack.f_41583_; }
        @Override public void m_6836_(int slot, ItemStack stack) { }
        @Override public void m_6596_() { }
    };

    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int x, int y) {
        super(NO_CONTAINER, index, x, y);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    @Override public int getContainerSlot() {
        return index;
    }

    @Override public boolean m_5857_(ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(index, stack);
    }

    @Override public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(index);
    }

    @Override public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(index, stack);
    }

    /** A stack changed in place through this slot: let the handler report the change. */
    @Override public void m_6654_() {
        if (itemHandler instanceof IItemHandlerModifiable modifiable)
            modifiable.setStackInSlot(index, itemHandler.getStackInSlot(index));
    }

    @Override public int m_6641_() {
        return itemHandler.getSlotLimit(index);
    }

    @Override public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    @Override public boolean m_8010_(Player player) {
        return !itemHandler.extractItem(index, 1, true).m_41619_();
    }

    @Override public ItemStack m_6201_(int amount) {
        return itemHandler.extractItem(index, amount, false);
    }
}
