// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (host API, not the real game): a player's 36 main slots (0-8 hotbar), 4 armour slots and 1 offhand slot, with the selected hotbar slot; saved as a list with Slot bytes.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    /** Menu/container index of the offhand slot (36-39 are armour). */
    public static final int SLOT_OFFHAND = 40;

    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(INVENTORY_SIZE, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public static boolean m_36045_(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

    /** The item in the selected hotbar slot. */
    public ItemStack m_36056_() {
        return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    @Override
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : ItemStack.f_41583_;
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                if (slot >= 0) list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public void m_6596_() {}

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }

    /** First empty main slot, or -1. */
    public int m_36050_() {
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    /** Slot that can still take some of stack: selected, offhand, then main slots; -1 when none. */
    private int slotWithRemainingSpace(ItemStack stack) {
        if (canStack(m_8020_(f_35977_), stack)) return f_35977_;
        if (canStack(m_8020_(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < f_35974_.size(); i++) if (canStack(f_35974_.get(i), stack)) return i;
        return -1;
    }

    private boolean canStack(ItemStack held, ItemStack stack) {
        return !held.m_41619_() && ItemStack.isSameItemSameTags(held, stack) && held.m_41753_()
                && held.m_41613_() < Math.min(held.m_41741_(), m_6893_());
    }

    /**
     * Adds as much of the stack as fits (it shrinks by what was taken); true when all of it was
     * taken. Creative players take everything.
     */
    public boolean m_36054_(ItemStack stack) {
        return m_36040_(-1, stack);
    }

    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (slot >= 0) {
            if (!m_8020_(slot).m_41619_()) return false;
            m_6836_(slot, stack.m_41777_());
            stack.m_41764_(0);
            m_6596_();
            return true;
        }
        while (!stack.m_41619_()) {
            int target = slotWithRemainingSpace(stack);
            if (target >= 0) {
                ItemStack held = m_8020_(target);
                int move = Math.min(stack.m_41613_(), Math.min(held.m_41741_(), m_6893_()) - held.m_41613_());
                held.m_41769_(move);
                stack.m_41774_(move);
                continue;
            }
            int free = m_36050_();
            if (free < 0) break;
            int move = Math.min(stack.m_41613_(), stack.m_41741_());
            f_35974_.set(free, stack.m_41620_(move));
        }
        m_6596_();
        if (!stack.m_41619_() && f_35978_ != null && f_35978_.m_7500_()) stack.m_41764_(0);
        return stack.m_41619_();
    }

    /** Writes every non-empty slot: main 0-35, armour 100-103, offhand 150. */
    public ListTag m_36026_(ListTag out) {
        for (int i = 0; i < f_35974_.size(); i++) write(out, i, f_35974_.get(i));
        for (int i = 0; i < f_35975_.size(); i++) write(out, 100 + i, f_35975_.get(i));
        for (int i = 0; i < f_35976_.size(); i++) write(out, 150 + i, f_35976_.get(i));
        return out;
    }

    private static void write(ListTag out, int slot, ItemStack stack) {
        if (stack.m_41619_()) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128344_("Slot", (byte) slot);
        stack.m_41739_(tag);
        out.add(tag);
    }

    /** Reads what m_36026_ wrote; slots not in the list become empty. */
    public void m_36035_(ListTag in) {
        m_6211_();
        for (Tag element : in) {
            CompoundTag tag = (CompoundTag) element;
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (stack.m_41619_()) continue;
            if (slot < f_35974_.size()) f_35974_.set(slot, stack);
            else if (slot >= 100 && slot < 100 + f_35975_.size()) f_35975_.set(slot - 100, stack);
            else if (slot >= 150 && slot < 150 + f_35976_.size()) f_35976_.set(slot - 150, stack);
        }
    }
}
