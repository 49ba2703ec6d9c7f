/*
 * Container menu that places a companion's 18 cargo slots and 3 gear slots above the player's 27
 * inventory slots and 9 hotbar slots, so indices run 0–17 cargo, 18–20 gear, 21–47 inventory and
 * 48–56 hotbar. With a pet, cargo and gear are the pet's own handlers; with null, as the
 * registered menu-type factory passes, it uses empty local handlers and learns the capacity
 * through a DataSlot. Cargo slots at or above capacity accept nothing and shift-click skips them.
 * Closing with a pet on the server side records a Ledger checkpoint.
 */
package nl.caltevel.companions;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.SlotItemHandler;

public final class CompanionMenu extends AbstractContainerMenu {
    private final CompanionEntity pet;
    private final IItemHandler cargo, gear;
    /**
     * Written only by the DataSlot setter, and read only when pet is null.
     */
    private int clientCapacity;

    public CompanionMenu(int id, Inventory inventory, CompanionEntity pet) {
        super(Companions.MENU.get(), id);
        this.pet = pet;
        this.cargo = pet == null ? new ItemStackHandler(18) : pet.inventory;
        this.gear = pet == null ? new ItemStackHandler(3) : pet.gear;
        // The getter reads pet.capacity() when a pet exists and the setter stores the received
        // value, so capacity() gives the same number on both sides.
        m_38895_(new DataSlot() {
            public int m_6501_() {return pet == null ? clientCapacity : pet.capacity();}
            public void m_6422_(int value) {clientCapacity = value;}
        });

        for (int i = 0; i < 18; i++) {
            int slotIndex = i;
            // Two rows of nine; for example, i = 10 gives x = 8 + 1 * 18 = 26 and y = 35 + 1 * 18
            // = 53.
            m_38897_(new SlotItemHandler(cargo, i, 8 + i % 9 * 18, 35 + i / 9 * 18) {
                // True below capacity, or at or above it while the slot still holds an item, so a
                // capacity of 4 still lets an item in slot 5 be taken out.
                @Override public boolean m_6659_() {return slotIndex < capacity() || !cargo.getStackInSlot(slotIndex).m_41619_();}
                // Insertion needs the index below capacity, so lowering capacity lets items leave
                // the upper slots but never enter them.
                @Override public boolean m_5857_(ItemStack stack) {return slotIndex < capacity() && super.m_5857_(stack);}
                @Override public boolean m_8010_(Player p) {return m_6659_() && super.m_8010_(p);}
            });
        }
        for (int i = 0; i < 3; i++) {
            int slotIndex = i;
            m_38897_(new SlotItemHandler(gear, i, 8 + i * 54, 91) {
                @Override public boolean m_5857_(ItemStack stack) {return Content.validGear(slotIndex, stack);}
                @Override public int m_6641_() {return 1;}
                @Override public boolean m_8010_(Player p) {
                    // The first gear slot cannot be emptied while the cargo still holds items.
                    if (slotIndex == 0) {
                        // Scans every cargo slot, including those at or above capacity.
                        for (int j = 0; j < cargo.getSlots(); j++) if (!cargo.getStackInSlot(j).m_41619_()) return false;
                    }
                    return super.m_8010_(p);
                }
            });
        }
        // Index col + row * 9 + 9 skips the first nine inventory indices, which the hotbar loop
        // below uses; row 1, col 2 maps to index 20 at (44, 144).
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 126 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 184));
    }

    public int capacity() {return pet == null ? clientCapacity : pet.capacity();}

    @Override public boolean m_6875_(Player player) {
        // With a null pet this is always true; otherwise it also needs the same level as the
        // player, a distance value of at most 64 and the Ledger's acceptance of the pet.
        return pet == null || (!pet.m_213877_() && pet.m_21830_(player) && pet.m_9236_() == player.m_9236_()
            && pet.m_20280_(player) <= 64 && Ledger.get(pet.m_20194_()).accepts(pet));
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        // An out-of-range index yields an empty stack instead of throwing.
        if (index < 0 || index >= f_38839_.size()) return ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        if (!slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), original = stack.m_41777_();
        // From companion slots, the stack goes to player slots 21 to 56, the end bound 57 being
        // exclusive, with true as the direction flag.
        if (index < 21) { // Companion cargo and gear slots, including locked cargo slots.
            if (!m_38903_(stack, 21, 57, true)) return ItemStack.f_41583_;
        } else {
            boolean moved = false;
            // Tries each gear slot whose Content.validGear accepts the stack and stops at the
            // first successful move; otherwise only cargo slots 0 up to capacity() are filled.
            for (int i = 0; i < 3 && !moved; i++) if (Content.validGear(i, stack)) moved = m_38903_(stack, 18 + i, 19 + i, false);
            if (!moved && !m_38903_(stack, 0, capacity(), false)) return ItemStack.f_41583_;
        }
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
        // An unchanged count means nothing moved, so the empty stack is returned.
        if (stack.m_41613_() == original.m_41613_()) return ItemStack.f_41583_;
        slot.m_142406_(player, stack);
        return original;
    }

    @Override public void m_6877_(Player player) {
        super.m_6877_(player);
        // Skipped when pet is null or the level's f_46443_ flag is set; the base close logic runs
        // first.
        if (pet != null && !pet.m_9236_().f_46443_) Ledger.get(pet.m_20194_()).checkpoint(pet);
    }
}
