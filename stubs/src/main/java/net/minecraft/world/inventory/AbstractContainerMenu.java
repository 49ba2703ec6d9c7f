// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (host API, not the real game): slots, data slots, a carried stack, clicks, shift-click moves and change broadcasting.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    /** Click id for a click outside the menu window (drops the carried stack). */
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    /** The menu's slots, in the order they were added. */
    public final List<Slot> f_38839_ = new ArrayList<>();
    /** containerId */
    public final int f_38840_;

    private final MenuType<?> menuType;
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<Integer> lastData = new ArrayList<>();
    private final List<ContainerListener> listeners = new ArrayList<>();
    private ItemStack carried = ItemStack.f_41583_;
    private ItemStack lastCarried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        if (menuType == null) throw new UnsupportedOperationException("This menu has no menu type");
        return menuType;
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** addDataSlot */
    protected DataSlot m_38895_(DataSlot data) {
        dataSlots.add(data);
        lastData.add(0);
        return data;
    }

    /** stillValid: whether the player may keep using this menu. */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack: shift-click on a slot; returns the moved stack's original, or empty when nothing moved. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed: the menu closed; the carried stack goes back to the player (or is dropped). */
    public void m_6877_(Player player) {
        // The game does this only for a server player, and drops the whole stack when that player
        // is dead or disconnected.
        if (!carried.m_41619_()) {
            ItemStack rest = carried;
            carried = ItemStack.f_41583_;
            if (!player.m_150109_().m_36054_(rest) && !rest.m_41619_()) player.m_36176_(rest, false);
        }
    }

    /** getCarried */
    public ItemStack m_142621_() {
        return carried;
    }

    /** setCarried */
    public void m_142503_(ItemStack stack) {
        carried = stack == null ? ItemStack.f_41583_ : stack;
    }

    // ---- listeners and broadcasting ----

    /** addSlotListener: the listener gets the whole state at once, then every change. */
    public void m_38893_(ContainerListener listener) {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
        // The game only runs broadcastChanges here, so a new listener hears what changed since the
        // last broadcast; this stub sends it every slot, data slot and the carried stack.
        sendAll(listener);
    }

    /** broadcastChanges: tells the listeners about every slot, data slot and carried change since the last call. */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.matches(lastSlots.get(i), now)) {
                ItemStack copy = now.m_41777_();
                lastSlots.set(i, copy);
                for (ContainerListener l : List.copyOf(listeners)) l.slotChanged(this, i, copy.m_41777_());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int now = dataSlots.get(i).m_6501_();
            if (lastData.get(i) != now) {
                lastData.set(i, now);
                for (ContainerListener l : List.copyOf(listeners)) l.dataChanged(this, i, now);
            }
        }
        // The game's listeners have no carried-stack callback; it sends carried changes through a
        // separate synchronizer instead.
        if (!ItemStack.matches(lastCarried, carried)) {
            lastCarried = carried.m_41777_();
            for (ContainerListener l : List.copyOf(listeners)) l.carriedChanged(this, lastCarried.m_41777_());
        }
    }

    private void sendAll(ContainerListener listener) {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack copy = f_38839_.get(i).m_7993_().m_41777_();
            lastSlots.set(i, copy);
            listener.slotChanged(this, i, copy.m_41777_());
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int value = dataSlots.get(i).m_6501_();
            lastData.set(i, value);
            listener.dataChanged(this, i, value);
        }
        lastCarried = carried.m_41777_();
        listener.carriedChanged(this, lastCarried.m_41777_());
    }

    /** Host-internal, client side: a slot update from the server. */
    public void setItem(int slotIndex, ItemStack stack) {
        if (slotIndex >= 0 && slotIndex < f_38839_.size()) f_38839_.get(slotIndex).m_5852_(stack);
    }

    /** setData (client side): a data slot update from the server. */
    public void m_7511_(int dataIndex, int value) {
        if (dataIndex >= 0 && dataIndex < dataSlots.size()) dataSlots.get(dataIndex).m_6422_(value);
    }

    // ---- moving stacks ----

    /**
     * moveItemStackTo: moves as much of stack as fits into slots [start, end) (backwards when
     * reverse), first onto matching stacks, then into empty slots. Returns whether anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.m_7993_();
                if (here.m_41619_() || !ItemStack.isSameItemSameTags(stack, here) || !slot.m_5857_(stack)) continue;
                int max = slot.m_5866_(here);
                int moving = Math.min(stack.m_41613_(), max - here.m_41613_());
                if (moving <= 0) continue;
                stack.m_41774_(moving);
                here.m_41769_(moving);
                slot.m_6654_();
                moved = true;
            }
        }
        // The game stops after the first free slot it fills; this loop keeps filling free slots
        // while any of the stack is left.
        for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
            if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
            int moving = Math.min(stack.m_41613_(), slot.m_5866_(stack));
            if (moving <= 0) continue;
            slot.m_269060_(stack.m_41620_(moving));
            slot.m_6654_();
            moved = true;
        }
        return moved;
    }

    // ---- clicks ----

    /** clicked: one click from the player's screen on slot slotId (-999 outside the window). */
    public void m_150399_(int slotId, int button, ClickType type, Player player) {
        switch (type) {
            case PICKUP -> pickup(slotId, button, player);
            case QUICK_MOVE -> quickMove(slotId, player);
            case SWAP -> swap(slotId, button, player);
            case THROW -> throwItem(slotId, button, player);
            case CLONE -> cloneItem(slotId, player);
            case PICKUP_ALL -> pickupAll(slotId, player);
            // Drag clicks do nothing here, while the game uses them to spread the carried stack
            // over several slots.
            case QUICK_CRAFT -> { }
        }
    }

    private boolean validSlot(int slotId) {
        return slotId >= 0 && slotId < f_38839_.size();
    }

    private void pickup(int slotId, int button, Player player) {
        if (button != 0 && button != 1) return;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (carried.m_41619_()) return;
            if (button == 0) {
                player.m_36176_(carried, true);
                carried = ItemStack.f_41583_;
            } else {
                player.m_36176_(carried.m_41620_(1), true);
                if (carried.m_41619_()) carried = ItemStack.f_41583_;
            }
            return;
        }
        if (!validSlot(slotId)) return;
        // This stub skips the item hooks, used for example by bundles, that let the game's items
        // act when clicked onto one another.
        Slot slot = f_38839_.get(slotId);
        ItemStack here = slot.m_7993_();
        if (here.m_41619_()) {
            if (!carried.m_41619_()) {
                int amount = button == 0 ? carried.m_41613_() : 1;
                carried = emptyIfNone(slot.m_150656_(carried, amount));
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int amount = button == 0 ? here.m_41613_() : (here.m_41613_() + 1) / 2;
                carried = slot.m_150647_(amount, Integer.MAX_VALUE, player);
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.isSameItemSameTags(here, carried)) {
                    int amount = button == 0 ? carried.m_41613_() : 1;
                    carried = emptyIfNone(slot.m_150656_(carried, amount));
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    slot.m_269060_(carried);
                    slot.m_142406_(player, here);
                    carried = here;
                }
            } else if (ItemStack.isSameItemSameTags(here, carried)) {
                int room = carried.m_41741_() - carried.m_41613_();
                ItemStack taken = slot.m_150647_(here.m_41613_(), room, player);
                carried.m_41769_(taken.m_41613_());
            }
        }
        slot.m_6654_();
    }

    private static ItemStack emptyIfNone(ItemStack stack) {
        return stack.m_41619_() ? ItemStack.f_41583_ : stack;
    }

    private void quickMove(int slotId, Player player) {
        if (!validSlot(slotId)) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_8010_(player)) return;
        ItemStack moved = m_7648_(player, slotId);
        // The game repeats this with no 256-step cap.
        for (int guard = 0; guard < 256 && !moved.m_41619_() && ItemStack.isSameItem(slot.m_7993_(), moved); guard++)
            moved = m_7648_(player, slotId);
    }

    private void swap(int slotId, int button, Player player) {
        // The game also accepts button 40, to swap with the offhand; this stub rejects it.
        if (!validSlot(slotId) || button < 0 || button >= 9) return;
        Inventory inventory = player.m_150109_();
        Slot slot = f_38839_.get(slotId);
        ItemStack held = inventory.m_8020_(button);
        ItemStack here = slot.m_7993_();
        if (held.m_41619_() && here.m_41619_()) return;
        if (held.m_41619_()) {
            if (!slot.m_8010_(player)) return;
            inventory.m_6836_(button, here);
            slot.m_269060_(ItemStack.f_41583_);
            slot.m_142406_(player, here);
        } else if (here.m_41619_()) {
            if (!slot.m_5857_(held)) return;
            int max = slot.m_5866_(held);
            if (held.m_41613_() > max) {
                slot.m_269060_(held.m_41620_(max));
            } else {
                inventory.m_6836_(button, ItemStack.f_41583_);
                slot.m_269060_(held);
            }
        } else if (slot.m_8010_(player) && slot.m_5857_(held)) {
            int max = slot.m_5866_(held);
            if (held.m_41613_() > max) {
                slot.m_269060_(held.m_41620_(max));
                slot.m_142406_(player, here);
                if (!inventory.m_36054_(here) && !here.m_41619_()) player.m_36176_(here, true);
            } else {
                inventory.m_6836_(button, here);
                slot.m_269060_(held);
                slot.m_142406_(player, here);
            }
        }
    }

    private void throwItem(int slotId, int button, Player player) {
        if (!validSlot(slotId) || !carried.m_41619_()) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_6657_()) return;
        int amount = button == 0 ? 1 : slot.m_7993_().m_41613_();
        ItemStack taken = slot.m_150647_(amount, Integer.MAX_VALUE, player);
        if (!taken.m_41619_()) player.m_36176_(taken, true);
    }

    private void cloneItem(int slotId, Player player) {
        if (!validSlot(slotId) || !player.m_7500_() || !carried.m_41619_()) return;
        Slot slot = f_38839_.get(slotId);
        if (slot.m_6657_()) carried = slot.m_7993_().m_255036_(slot.m_7993_().m_41741_());
    }

    private void pickupAll(int slotId, Player player) {
        // The game runs this only when the clicked slot is empty or cannot be picked up, scans
        // backwards for button 1 and lets the menu exclude slots such as a crafting result; this
        // stub does none of these.
        if (!validSlot(slotId) || carried.m_41619_()) return;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < f_38839_.size() && carried.m_41613_() < carried.m_41741_(); i++) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!slot.m_6657_() || !ItemStack.isSameItemSameTags(here, carried) || !slot.m_8010_(player)) continue;
                // Full stacks only on the second pass.
                if (pass == 0 && here.m_41613_() == here.m_41741_()) continue;
                ItemStack taken = slot.m_150647_(here.m_41613_(), carried.m_41741_() - carried.m_41613_(), player);
                carried.m_41769_(taken.m_41613_());
            }
        }
    }
}
