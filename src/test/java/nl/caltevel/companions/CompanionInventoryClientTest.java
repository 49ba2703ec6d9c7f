/*
 * Moves items between the player's hotbar and the companion inventory screen by clicking menu
 * slots, then checks gear, cargo and the saved ledger copy. Cargo size follows the backpack:
 * without one there are 0 slots, and a small backpack gives 6. Closing the screen writes the
 * inventory and gear into the ledger record.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import nl.caltevel.companions.client.CompanionInventoryScreen;

import org.junit.jupiter.api.Test;

/** Job 8: the companion inventory opened from the collection's "Inventory" button. */
class CompanionInventoryClientTest {
    @Test
    void gearAndCargoThroughTheInventoryScreen() {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var pet = Host.tamed(me, Breed.HUSKY);
        var inv = me.m_150109_(); // hotbar slot i is menu slot 48 + i
        inv.m_6836_(0, Host.item("small_backpack", 1));
        inv.m_6836_(1, Host.item("iron_harness", 1));
        inv.m_6836_(2, new ItemStack(Items.f_42398_, 5));
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText("Husky");
        ClientHost.click("Inventory");
        ClientHost.tick(1);
        assertInstanceOf(CompanionInventoryScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().contains("CARGO: 0 slots"), mc.screenText().toString());

        // Shift-clicking the sticks in hotbar slot 2 (menu 50) does nothing without cargo. The
        // backpack is then picked up from hotbar slot 0 (menu 48), refused by slot 19 and placed
        // into slot 18 below.
        mc.clickSlot(50, 0, true); // no backpack: the sticks stay
        mc.clickSlot(48, 0, false);
        mc.clickSlot(19, 0, false); // a backpack is not armour
        ClientHost.tick(1);
        assertEquals(5, inv.m_8020_(2).m_41613_());
        assertTrue(pet.gear.getStackInSlot(1).m_41619_());
        mc.clickSlot(18, 0, false);
        ClientHost.tick(2);
        assertEquals(6, pet.capacity());
        assertTrue(mc.screenText().contains("CARGO: 6 slots"), mc.screenText().toString());

        // Shift-click sends the harness from menu slot 49 into the armour slot, and the attribute
        // checked below becomes 4.0.
        mc.clickSlot(49, 0, true); // the harness finds the armour slot
        mc.clickSlot(50, 0, true); // the sticks go to cargo
        ClientHost.tick(1);
        assertEquals(4.0, pet.m_21133_(Attributes.f_22284_));
        assertEquals("iron_harness", pet.visualGear().m_128461_("slot1"));
        assertEquals(5, pet.inventory.getStackInSlot(0).m_41613_());
        assertTrue(inv.m_8020_(2).m_41619_());
        mc.clickSlot(18, 0, false); // the backpack stays while cargo holds items
        mc.clickSlot(18, 0, true);
        ClientHost.tick(1);
        // Neither a plain click nor a shift click removes the backpack while cargo holds the
        // sticks, so capacity stays 6.
        assertEquals(6, pet.capacity());
        assertTrue(me.f_36096_.m_142621_().m_41619_());

        mc.pressKey(256);
        ClientHost.tick(1);
        assertNull(mc.f_91080_);
        var saved = Ledger.get(mc.server()).records.get(pet.m_20148_()).entity;
        assertEquals(pet.inventory.serializeNBT(), saved.m_128469_("Inventory"));
        assertEquals(pet.gear.serializeNBT(), saved.m_128469_("Gear"));
    }
}
