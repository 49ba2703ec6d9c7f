// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu (host API, not the real game): the player's own inventory screen menu (armour, main rows, hotbar, offhand; no crafting grid).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    // Menu indices: 0-3 armour (head first), 4-30 main rows, 31-39 hotbar, 40 offhand.
    private static final int MAIN_START = 4, HOTBAR_START = 31, OFFHAND = 40;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        for (int i = 0; i < 4; i++) m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        m_38897_(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public boolean m_6875_(Player player) { return true; }

    /** Shift-click: main rows and hotbar swap, armour and offhand go to the main inventory. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean moved;
        if (index >= MAIN_START && index < HOTBAR_START) moved = m_38903_(stack, HOTBAR_START, OFFHAND, false);
        else if (index >= HOTBAR_START && index < OFFHAND) moved = m_38903_(stack, MAIN_START, HOTBAR_START, false);
        else moved = m_38903_(stack, MAIN_START, OFFHAND, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
