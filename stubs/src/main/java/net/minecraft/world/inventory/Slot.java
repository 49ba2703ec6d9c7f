// Stand-in for Minecraft's net.minecraft.world.inventory.Slot (host API, not the real game): one menu slot over a container index, with place/pickup rules.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** The container this slot shows. */
    public final Container f_40218_;
    /** Index inside the container. */
    private final int slot;
    /** Index inside the menu (set by addSlot). */
    public int f_40219_;
    /** Position on the screen, relative to the menu panel. */
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** Host-internal: index inside the container. */
    public int getContainerSlot() {
        return slot;
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** mayPickup */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** isActive: inactive slots are neither shown nor clickable. */
    public boolean m_6659_() {
        return true;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** setByPlayer */
    public void m_269060_(ItemStack stack) {
        m_5852_(stack);
    }

    /** setChanged */
    public void m_6654_() {
        f_40218_.m_6596_();
    }

    /** getMaxStackSize of the slot */
    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    /** getMaxStackSize for a given stack */
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    /** remove: takes up to amount out of the slot. */
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    /** onTake */
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    /** allowModification */
    public boolean m_150651_(Player player) {
        return m_8010_(player) && m_5857_(m_7993_());
    }

    /** tryRemove: up to count (at most limit) if pickup is allowed. */
    public Optional<ItemStack> m_150641_(int count, int limit, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        if (!m_150651_(player) && limit < m_7993_().m_41613_()) return Optional.empty();
        int amount = Math.min(count, limit);
        ItemStack taken = m_6201_(amount);
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_269060_(ItemStack.f_41583_);
        return Optional.of(taken);
    }

    /** safeTake: takes and calls onTake. */
    public ItemStack m_150647_(int count, int limit, Player player) {
        Optional<ItemStack> taken = m_150641_(count, limit, player);
        taken.ifPresent(stack -> m_142406_(player, stack));
        return taken.orElse(ItemStack.f_41583_);
    }

    /** safeInsert: puts up to count of the stack in; returns the rest (the same stack, shrunk). */
    public ItemStack m_150656_(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int moved = Math.min(Math.min(count, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (moved <= 0) return stack;
        if (here.m_41619_()) {
            m_269060_(stack.m_41620_(moved));
        } else if (ItemStack.isSameItemSameTags(here, stack)) {
            stack.m_41774_(moved);
            here.m_41769_(moved);
            m_269060_(here);
        }
        return stack;
    }
}
