/*
 * Covers taming a wild companion by feeding treats, and the two collection limits that can refuse
 * it. The first test feeds a beagle once per loop pass and advances 200 ticks after each feed,
 * checking the trust message each time. It then checks that the seventh feed tames the beagle and
 * writes the ledger record, owner, name and an NBT file under the world's data folder. The second
 * test lowers the trust threshold so that a single feed tames. It then shows the max-owned and
 * max-active refusals, and lifts the second one by storing the first companion.
 */
package nl.caltevel.companions;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Job 3: taming a wild companion by trust, and the collection limits that refuse it. */
class TamingTest {
    @Test
    void feedingToTheTrustThresholdAddsItToTheCollection() {
        var player = Host.join("Tamer");
        var pet = Host.spawn(Breed.BEAGLE, 2, 0);
        var treats = new ItemStack(Companions.TREAT.get(), 10);
        // Feeds 1 to 6 add 15 trust each, so the messages run from 15 up to 90, still under 100
        // and not yet tamed.
        for (int feed = 1; feed < 7; feed++) {
            Host.click(player, pet, treats);
            assertEquals("Trust: " + 15 * feed + " / 100", Host.last(player));
            Host.tick(200);
        }
        assertFalse(pet.m_21824_());
        // The seventh feed brings trust to 105, past 100, and the beagle is tamed.
        Host.click(player, pet, treats);
        assertEquals("Beagle joined your collection. Press P to manage companions.", Host.last(player));
        // Each feed uses one treat, so 10 minus 7 leaves 3.
        assertEquals(3, treats.m_41613_());
        var record = Ledger.get(Host.server()).records.get(pet.m_20148_());
        assertEquals(player.m_20148_(), record.owner);
        assertEquals("active", record.status);
        assertEquals("Beagle", record.name);
        assertEquals(player.m_20148_(), pet.m_21805_());
        assertEquals("Beagle", pet.m_7755_().getString());
        // The saved file is named by the same UUID that keys the ledger record.
        assertTrue(Files.exists(Host.gameDir().resolve("world/data/caltevel-companions/" + pet.m_20148_() + ".nbt")));
    }

    @Test
    void fullCollectionAndActiveLimitRefuseTaming() throws Exception {
        var player = Host.join("Collector");
        var treats = new ItemStack(Companions.TREAT.get(), 10);
        var ledger = Ledger.get(Host.server());
        // A threshold of 15 equals one feed's trust, so each companion here is tamed on its first
        // treat.
        try (var quick = Host.set(Configs.TRUST_THRESHOLD, 15)) {
            var first = Host.spawn(Breed.FOX, 2, 0);
            Host.click(player, first, treats);
            assertTrue(first.m_21824_());
            var second = Host.spawn(Breed.FOX, 0, 2);
            // Owning one companion already meets a max-owned limit of 1.
            try (var full = Host.set(Configs.MAX_OWNED, 1)) {
                Host.click(player, second, treats);
                assertEquals("Your collection is full.", Host.last(player));
            }
            Host.tick(200);
            // Max-owned is back to its default here, so this refusal comes from having one active
            // companion under a limit of 1.
            try (var one = Host.set(Configs.MAX_ACTIVE, 1)) {
                Host.click(player, second, treats);
                assertEquals("Store a companion before taming another.", Host.last(player));
                assertFalse(second.m_21824_());
                // A refused tame leaves no ledger record.
                assertNull(ledger.records.get(second.m_20148_()));
                // Storing the first companion frees the active slot, and after the tick wait the
                // same feed tames the second.
                ledger.action(player, "store", first.m_20148_(), "");
                Host.tick(200);
                Host.click(player, second, treats);
                assertEquals(player.m_20148_(), ledger.records.get(second.m_20148_()).owner);
            }
        }
    }
}
