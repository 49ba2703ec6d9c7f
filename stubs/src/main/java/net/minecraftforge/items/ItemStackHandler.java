// Stand-in for Forge's net.minecraftforge.items.ItemStackHandler (host API, not the real Forge): a list of stacks with insert/extract, slot limits and NBT save ("Items" list with "Slot", plus "Size").
package net.minecraftforge.items;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    /**
     * A plain List here, whereas Forge's field is a NonNullList, which refuses null, so
     * setStackInSlot here stores a null stack unchecked.
     */
    protected List<ItemStack> stacks;

    /**
     * Forge's class also has a no-argument constructor giving one slot and one taking a list of
     * stacks; only this one exists here.
     */
    public ItemStackHandler(int size) {
        stacks = emptyList(size);
    }

    private static List<ItemStack> emptyList(int size) {
        return new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    /** Replaces the contents with size empty slots. */
    public void setSize(int size) {
        stacks = emptyList(size);
    }

    @Override public int getSlots() {
        return stacks.size();
    }

    @Override public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks.get(slot);
    }

    @Override public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    /** Inserts a stack; returns what did not fit. With simulate nothing changes. */
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        if (!isItemValid(slot, stack)) return stack;
        validateSlotIndex(slot);
        ItemStack existing = stacks.get(slot);
        int room = getStackLimit(slot, stack);
        if (!existing.m_41619_()) {
            // Stacking needs only the same item and tags here; Forge's check also requires
            // compatible capability data.
            if (!ItemStack.isSameItemSameTags(stack, existing)) return stack;
            room -= existing.m_41613_();
        }
        if (room <= 0) return stack;
        int moved = Math.min(room, stack.m_41613_());
        if (!simulate) {
            if (existing.m_41619_()) stacks.set(slot, stack.m_255036_(moved));
            else existing.m_41769_(moved);
            onContentsChanged(slot);
        }
        return moved == stack.m_41613_() ? ItemStack.f_41583_ : stack.m_255036_(stack.m_41613_() - moved);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // Negative amounts also return early here, while Forge's version returns early only for
        // zero.
        if (amount <= 0) return ItemStack.f_41583_;
        validateSlotIndex(slot);
        ItemStack existing = stacks.get(slot);
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, Math.min(existing.m_41613_(), existing.m_41741_()));
        if (simulate) return existing.m_255036_(taken);
        ItemStack result;
        if (taken >= existing.m_41613_()) {
            stacks.set(slot, ItemStack.f_41583_);
            result = existing;
        } else {
            stacks.set(slot, existing.m_255036_(existing.m_41613_() - taken));
            result = existing.m_255036_(taken);
        }
        onContentsChanged(slot);
        return result;
    }

    @Override public int getSlotLimit(int slot) {
        return 64;
    }

    /** The most of this stack the slot can hold. */
    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.m_41741_());
    }

    @Override public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    /** {"Items": [{Slot, id, Count, tag?}...], "Size": n} */
    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            ItemStack stack = stacks.get(i);
            if (stack.m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Slot", i);
            stack.m_41739_(entry);
            items.add(entry);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        tag.m_128405_("Size", stacks.size());
        return tag;
    }

    /** Reads what serializeNBT wrote; the size follows "Size" when present. */
    public void deserializeNBT(CompoundTag tag) {
        setSize(tag.m_128441_("Size") ? tag.m_128451_("Size") : stacks.size());
        ListTag items = tag.m_128437_("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            int slot = entry.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.m_41712_(entry));
        }
        onLoad();
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.size())
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.size() + ")");
    }

    /** Called after deserializeNBT. */
    protected void onLoad() {
    }

    /** Called whenever a slot's contents change. */
    protected void onContentsChanged(int slot) {
    }
}
