/*
 * Shows a home's 54 storage slots above the player's inventory, with only the first capacity slots
 * accepting items. On the server the capacity is read from the home, and a data slot sends it to
 * the client. The client builds the menu with no home and keeps the synced value in
 * `clientCapacity`.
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

/** Home storage with up to 54 slots; the usable slots follow the home's storage capacity. */
public final class HomeStorageMenu extends AbstractContainerMenu {
    private final Homes.Home home; private final IItemHandler storage; private int clientCapacity;
    public HomeStorageMenu(int id, Inventory inventory, Homes.Home home) {
        super(Companions.HOME_MENU.get(), id); this.home=home;
        // With no home, a local 54-slot handler keeps the slot layout identical to the server's.
        storage=home==null ? new ItemStackHandler(54) : home.storage;
        m_38895_(new DataSlot() {
            // On the server this reports the home's capacity; on the client the setter stores it
            // for `capacity()`.
            @Override public int m_6501_(){return home==null?clientCapacity:home.storageCapacity();}
            @Override public void m_6422_(int value){clientCapacity=value;}
        });
        for (int i=0;i<54;i++) { int index=i;
            m_38897_(new SlotItemHandler(storage,i,8+i%9*18,27+i/9*18){
                // Slots past capacity stay visible and can be emptied while they still hold items,
                // but they never accept new ones.
                @Override public boolean m_6659_(){return index<capacity()||!m_7993_().m_41619_();}
                @Override public boolean m_5857_(ItemStack stack){return index<capacity();}
                @Override public boolean m_8010_(Player player){return m_6659_();}
            });
        }
        // The player's main inventory becomes menu indices 54–80 and the hotbar 81–89.
        for(int r=0;r<3;r++)for(int c=0;c<9;c++)m_38897_(new Slot(inventory,c+r*9+9,8+c*18,149+r*18));
        for(int c=0;c<9;c++)m_38897_(new Slot(inventory,c,8+c*18,207));
    }
    public int capacity(){return home==null?clientCapacity:home.storageCapacity();}
    /**
     * The client always stays open. The server closes the menu unless the home still exists in the
     * player's level, the player is the owner within 8 blocks (squared distance 64), and the block
     * there is still this home.
     */
    @Override public boolean m_6875_(Player player){return home==null || (!home.m_58901_() && player.m_9236_()==home.m_58904_() && player.m_20148_().equals(home.owner) && player.m_20275_(home.m_58899_().m_123341_()+.5,home.m_58899_().m_123342_()+.5,home.m_58899_().m_123343_()+.5)<=64 && player.m_9236_().m_7702_(home.m_58899_())==home);}
    @Override public ItemStack m_7648_(Player player,int index){
        if(index<0||index>=f_38839_.size())return ItemStack.f_41583_;
        Slot slot=f_38839_.get(index); if(!slot.m_6657_()||!slot.m_8010_(player))return ItemStack.f_41583_;
        ItemStack stack=slot.m_7993_(),copy=stack.m_41777_();
        // Storage items move into player slots 54–89, filled from the end. Player items move only
        // into the usable storage range 0 to capacity.
        if(index<54){ if(!m_38903_(stack,54,90,true))return ItemStack.f_41583_; }
        else if(!m_38903_(stack,0,capacity(),false))return ItemStack.f_41583_;
        // Returning the copy taken before the move reports what moved, and an empty result ends
        // the shift-click.
        if(stack.m_41619_())slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_(); slot.m_142406_(player,stack); return copy;
    }
}
