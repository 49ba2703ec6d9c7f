/*
 * Walks the collection screen's buttons against two tamed companions and checks each effect in the
 * server's Ledger records, not on screen. A selection made by clicking a name stays in force
 * across buttons: rename, the four movement commands, store and summon, then release and transfer,
 * each refused and then accepted. Because a world task closes the screen, the test reopens it and
 * reselects the renamed companion before going on.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import nl.caltevel.companions.client.CollectionScreen;
import nl.caltevel.companions.client.CompanionClient;
import nl.caltevel.companions.client.CompanionConfirmScreen;

import org.junit.jupiter.api.Test;

/** Job 7 (collection from key P) and job 12's "Fetch my items" click. */
class CollectionClientTest {
    @Test
    void collectionButtonsActOnTheSelectedCompanion() {
        var mc = ClientHost.client();
        var me = mc.serverPlayer();
        var friend = ClientHost.join("Friend");
        var pet = Host.tamed(me, Breed.GOLDEN_RETRIEVER);
        var beagle = Host.tamed(me, Breed.BEAGLE);
        var ledger = Ledger.get(mc.server());

        CompanionClient.COLLECTION.click();
        ClientHost.tick(1);
        assertInstanceOf(CollectionScreen.class, mc.f_91080_);
        assertTrue(mc.screenText().containsAll(List.of("Golden Retriever", "Beagle")), mc.screenText().toString());
        mc.clickText("Golden Retriever");

        mc.replaceText((EditBox) mc.findWidget("Companion name"), "Buddy");
        ClientHost.click("Rename");
        assertEquals("Buddy", ledger.records.get(pet.m_20148_()).name);
        assertEquals("Buddy", pet.m_7755_().getString());

        // Each button label is paired with the command string that the companion reports
        // afterwards.
        String[][] commands = {{"Stay", "stay"}, {"Sit", "sit"}, {"Lie down", "lie"}, {"Follow", "follow"}};
        for (String[] c : commands) {
            ClientHost.click(c[0]);
            assertEquals(c[1], pet.command());
        }

        ClientHost.click("Fetch my items");
        assertEquals("Equip a backpack before fetching items.", Host.last(me));
        assertNull(mc.f_91080_, "a world task closes the screen");
        // After the screen closes, the throttle is reset by hand, because reopening and
        // reselecting do not go through ClientHost.click.
        Network.forget(me.m_20148_());
        mc.pressKey(80);
        ClientHost.tick(1);
        mc.clickText("Buddy");

        ClientHost.click("Store");
        assertEquals("stored", ledger.records.get(pet.m_20148_()).status);
        assertTrue(pet.m_213877_());
        ClientHost.click("Summon");
        assertEquals("active", ledger.records.get(pet.m_20148_()).status);
        for (int i = 0; i < 5; i++) mc.scrollAt(300, 120, -1); // the lower buttons
        ClientHost.click("Return home");
        assertEquals("Assign this companion to a home first.", Host.last(me));
        assertEquals("active", ledger.records.get(pet.m_20148_()).status);

        // A stick placed in cargo slot 0 of the loaded entity makes release fail on a non-empty
        // inventory, so the status stays active.
        ledger.loaded.get(pet.m_20148_()).inventory.setStackInSlot(0, new ItemStack(Items.f_42398_));
        ClientHost.click("Release");
        assertInstanceOf(CompanionConfirmScreen.class, mc.f_91080_);
        ClientHost.click("Confirm");
        assertEquals("Empty companion inventory before releasing.", Host.last(me));
        assertEquals("active", ledger.records.get(pet.m_20148_()).status);

        // Naming the sender as recipient is refused. Naming the online Friend moves ownership and
        // stores the companion for its new owner.
        mc.typeInto((EditBox) mc.findWidget("Transfer recipient"), "Dev");
        ClientHost.click("Transfer");
        ClientHost.click("Confirm");
        assertEquals("The recipient must be another online player.", Host.last(me));
        mc.typeInto((EditBox) mc.findWidget("Transfer recipient"), "Friend");
        ClientHost.click("Transfer");
        ClientHost.click("Confirm");
        assertEquals(friend.m_20148_(), ledger.records.get(pet.m_20148_()).owner);
        assertEquals("stored", ledger.records.get(pet.m_20148_()).status);
        assertEquals("Dev transferred Buddy to your collection.", Host.last(friend));

        // The Beagle carries no cargo, so its release goes through, and the list ends empty
        // because the transferred pet now belongs to Friend.
        mc.clickText("Beagle");
        ClientHost.click("Release");
        ClientHost.click("Confirm");
        assertEquals("released", ledger.records.get(beagle.m_20148_()).status);
        assertTrue(mc.screenText().contains("No companions found"));
    }
}
